/*
 * Maps a list index to the key computed from that item.
 */
package taldeto.fast.feature.llm.pages.providers

private class ItemKeyLookup(
    private val items: List<Any>,
    private val key: (Any) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
