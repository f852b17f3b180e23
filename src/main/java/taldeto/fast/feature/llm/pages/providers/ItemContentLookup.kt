/*
 * Maps a list index to its item's content type, null by default.
 */
package taldeto.fast.feature.llm.pages.providers

private class ItemContentLookup(
    private val items: List<Any>,
    private val contentType: (Any?) -> Any? = DefaultContentType,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
