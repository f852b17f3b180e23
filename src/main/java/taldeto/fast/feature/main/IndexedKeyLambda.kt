/*
 * Maps a list index to the key that DispatchLambda computes for the item at that index.
 */
package taldeto.fast.feature.main

import taldeto.fast.feature.history.DispatchLambda

/**
 * 依索引取出項目並計算其鍵。
 */
class IndexedKeyLambda(private val key: DispatchLambda, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
