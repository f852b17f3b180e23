/*
 * Supplies a content-type function that maps every item to null.
 */
package taldeto.fast.feature.llm.pages.providers

internal object DefaultContentType : (Any?) -> Any? {
    override fun invoke(index: Any?) = null
}
