/*
 * Builds the kotlinx.serialization enum serializer for NotifyState with the library's internal
 * createSimpleEnumSerializer, which the file-level suppression makes callable. invoke builds a new
 * serializer on each call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package taldeto.fast.feature.task

import kotlinx.serialization.internal.createSimpleEnumSerializer

// Creates the enum serializer for NotifyState.
internal class NotifyStateSerializerFactory private constructor() : () -> Any {
    /**
     * Passes the serial name and every NotifyState constant, so encoded values follow the enum's
     * constant names.
     */
    override fun invoke(): Any =
        createSimpleEnumSerializer("taldeto.fast.feature.task.NotifyState", NotifyState.values())

    companion object {
        // A single shared instance; the private constructor allows no other.
        val instance = NotifyStateSerializerFactory()
    }
}
