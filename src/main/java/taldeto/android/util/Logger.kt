package taldeto.android.util

/**
 * 日志打印工具类
 */
class Logger
