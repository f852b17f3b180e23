/*
 * A one-argument function that ignores its input and returns null; the companion keeps one shared
 * instance for lazy list content types.
 */
package taldeto.fast.feature.management

class ItemsNullContentType(
    arity: Int
) : kotlin.jvm.internal.Lambda<Any?>(arity), kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null

    companion object {
        val instance: taldeto.fast.feature.management.ItemsNullContentType =
            taldeto.fast.feature.management.ItemsNullContentType(
                1
            )
    }
}
