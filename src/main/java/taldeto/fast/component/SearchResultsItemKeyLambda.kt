/*
 * Maps a list index to a key by applying key to items[index].
 */
package taldeto.fast.component

class SearchResultsItemKeyLambda(
    private val items: List<Any?>,
    private val key: (Any?) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
