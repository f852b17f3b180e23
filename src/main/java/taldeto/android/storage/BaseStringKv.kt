/*
 * Stores one string under a fixed key in the MMKV store with ID simple_string_kv, and reads it
 * through value or as a read-only delegated property.
 */
package taldeto.android.storage

import kotlin.reflect.KProperty

/**
 * 基础的string值通用key value存储类
 *
 * @property key 存储的key
 * @property defaultValue key不存在时的默认值
 */
open class BaseStringKv(
    protected open val key: String,
    protected open val defaultValue: String
) {
    val store = BaseKv("simple_string_kv")

    open fun getValue(): String = store.getString(key, defaultValue)

    open fun setValue(value: String) = store.putString(key, value)

    var value: String
        @JvmName("value") get() = getValue()
        @JvmName("value") set(value) = setValue(value)

    /**
     * Delegate hook: `val x by kv` reads the stored string, or the default when the key is absent.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String = getValue()
}
