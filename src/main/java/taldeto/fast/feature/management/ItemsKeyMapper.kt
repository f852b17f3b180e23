/*
 * Maps a list index to whatever the given key function returns for that item.
 */
package taldeto.fast.feature.management

import taldeto.fast.feature.history.DispatchLambda

class ItemsKeyMapper(key: DispatchLambda, private val items: List<Any?>) :
    (Int) -> Any? {
    private val key: (Any?) -> Any? = key
    override fun invoke(index: Int): Any? = key(items[index])
}
