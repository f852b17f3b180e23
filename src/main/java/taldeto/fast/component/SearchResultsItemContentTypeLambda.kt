/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package taldeto.fast.component

class SearchResultsItemContentTypeLambda(
    private val items: List<Any?>,
    private val contentType: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
