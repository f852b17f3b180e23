package taldeto.fast.util

/**
 * информация о билде приложения
 */
public class BuildInfoUtil
