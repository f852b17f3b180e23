/*
 * Passes a key and an empty-string default to BaseStringKv; one companion instance uses
 * floatbar_position.
 */
package taldeto.android.floatingcompose

import taldeto.android.storage.BaseStringKv

internal class FloatbarPositionKv(
    key: String,
    default: String = "",
) : BaseStringKv(
    key,
    default
) {
    companion object {
        val floatbarPosition = FloatbarPositionKv(
            key = "floatbar_position"
        )
    }
}
