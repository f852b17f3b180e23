/*
 * Function object that ignores its argument and always returns null.
 */
package taldeto.fast.feature.history

internal object NullItemType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
