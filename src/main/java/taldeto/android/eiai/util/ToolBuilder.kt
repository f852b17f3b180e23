package taldeto.android.eiai.util

/**
 * 工具构建器帮助类
 */
class ToolBuilder {

}
