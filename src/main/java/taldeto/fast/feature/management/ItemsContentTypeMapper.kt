/*
 * Returns null as the content type for every index, via ItemsNullKey.
 */
package taldeto.fast.feature.management

class ItemsContentTypeMapper(private val items: List<Any?>) :
    (Int) -> Any? {
    private val contentType: (Any?) -> Any? = ItemsNullKey
    override fun invoke(index: Int): Any? = contentType(items[index])
}
