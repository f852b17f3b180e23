/*
 * Turns a list index into a key by applying key to the record at that index; both lateinit fields
 * must be set before the first call.
 */
package taldeto.fast.feature.history

import taldeto.fast.kv.RecentExecuteRecord

private class ItemKeyLambda : ((Int) -> Any) {
    lateinit var items: List<RecentExecuteRecord>
    lateinit var key: (RecentExecuteRecord) -> Any

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
