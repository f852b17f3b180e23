package taldeto.android.storage

/**
 * 基础的int值通用key value存储类
 *
 * @property key 存储的key
 * @property defaultValue key不存在时的默认值
 */
open class BaseIntKv(
    protected open val key: String,
    protected open val defaultValue: Int
) {
    /**
     * Int values live in their own "simple_int_kv" file, apart from boolean and string stores.
     */
    val store = BaseKv("simple_int_kv")
}
