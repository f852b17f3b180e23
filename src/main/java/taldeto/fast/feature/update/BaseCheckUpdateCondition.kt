/*
 * Base for update-check conditions, each keyed by its own key in one MMKV store.
 */
package taldeto.fast.feature.update

import com.tencent.mmkv.MMKV

abstract class BaseCheckUpdateCondition(val key: String) {

    val store: MMKV = MMKV.mmkvWithID("update_condition")

    abstract fun shouldCheck(): Boolean
    abstract fun onCheckStart()
    abstract fun onCheckEnd()
}
