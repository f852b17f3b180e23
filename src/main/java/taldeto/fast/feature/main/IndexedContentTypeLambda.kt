/*
 * Maps a list index to the content type of the item there, which is always null.
 */
package taldeto.fast.feature.main

class IndexedContentTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
    private val contentType = ControlPanelNoContentType.NO_CONTENT_TYPE
    override fun invoke(index: Int): Any? = contentType(items[index])
}
