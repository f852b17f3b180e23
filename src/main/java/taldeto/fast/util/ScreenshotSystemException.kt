package taldeto.fast.util

/**
 * ошибка самой функции, когда не удалось сделать screenshot по коду ошибки
 */
public class ScreenshotSystemException(public val errorCode: Int) : Exception()
