/*
 * Supplies a content type function that returns null for every item, shared through
 * NO_CONTENT_TYPE.
 */
package taldeto.fast.feature.main

/**
 * 控制面板列表項的內容類型函數，對任何項目均返回 null。
 */
class ControlPanelNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null

    companion object {
        /** 共用實例 */
        val NO_CONTENT_TYPE = ControlPanelNoContentType()
    }
}
