package taldeto.fast.util

/**
 * ошибка уровня api
 */
public class ScreenshotNotSupportedException() : Exception()
