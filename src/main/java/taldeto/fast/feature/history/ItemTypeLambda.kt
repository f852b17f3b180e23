/*
 * Turns a list index into a content type by passing the record at that index to NullItemType, so
 * every index yields null.
 */
package taldeto.fast.feature.history

import taldeto.fast.kv.RecentExecuteRecord

private class ItemTypeLambda(
    private val items: List<RecentExecuteRecord>,
) : ((Int) -> Any?) {
    private val contentType: (RecentExecuteRecord) -> Any? = NullItemType

    override fun invoke(index: Int): Any? = contentType(items[index])
}
