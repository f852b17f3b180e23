package taldeto.fast.util

/**
 * ошибка null bitmap
 */
public class ScreenshotBitmapException() : Exception()
