/*
 * Function object that ignores its argument and always returns null.
 */
package taldeto.fast.feature.management

object ItemsNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
