/*
 * Stores one boolean under a fixed key in the MMKV store with ID simple_boolean_kv, and returns
 * defaultValue when the key is absent.
 */
package taldeto.android.storage

/**
 * 基础的boolean值通用key value存储类
 *
 * @property key 存储的key
 * @property defaultValue key不存在时的默认值
 */
open class BaseBooleanKv(
    protected open val key: String,
    protected open val defaultValue: Boolean
) {
    val store = BaseKv("simple_boolean_kv")

    open fun getValue(): Boolean = store.getBoolean(key, defaultValue)

    open fun setValue(value: Boolean) = store.putBoolean(key, value)

    var value: Boolean
        @JvmName("value") get() = getValue()
        @JvmName("value") set(value) = setValue(value)
}
