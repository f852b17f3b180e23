package taldeto.fast.util

/**
 * ошибка интервала скринов
 */
public class ScreenshotIntervalException(public val waitTimeSeconds: Long) : Exception()
