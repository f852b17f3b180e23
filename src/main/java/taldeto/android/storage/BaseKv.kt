/*
 * Wraps an MMKV instance opened by ID and reads or writes strings and booleans by key.
 */
package taldeto.android.storage

import com.tencent.mmkv.MMKV

open class BaseKv {
    var mmkv: MMKV? = null

    constructor(identity: String) {
        mmkv = MMKV.mmkvWithID(identity)
    }

    /**
     * Leaves mmkv null, so every get returns its default and every put does nothing.
     */
    constructor()

    fun getString(key: String, defValue: String): String = mmkv?.decodeString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        mmkv?.encode(key, value)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = mmkv?.decodeBool(key, defValue) ?: defValue

    fun putBoolean(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }
}
