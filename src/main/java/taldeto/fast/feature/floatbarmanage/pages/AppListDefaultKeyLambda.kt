package taldeto.fast.feature.floatbarmanage.pages

// Default content type for list items: none.
class AppListDefaultKeyLambda : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
