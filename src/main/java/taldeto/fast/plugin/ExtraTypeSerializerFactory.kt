/*
 * Supplies the ExtraType enum serializer through the library-internal createSimpleEnumSerializer,
 * which the file-level Suppress makes callable. Every invoke builds a new serializer, and the only
 * instance lives in the companion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package taldeto.fast.plugin

import kotlinx.serialization.internal.createSimpleEnumSerializer

// Creates the enum serializer for ExtraType.
internal class ExtraTypeSerializerFactory private constructor() : () -> Any {
    /**
     * Lists every ExtraType constant under this serial name for encoding and decoding.
     */
    override fun invoke(): Any =
        createSimpleEnumSerializer("taldeto.fast.plugin.ExtraType", ExtraType.values())

    companion object {
        // A single shared instance; the private constructor allows no other.
        val instance = ExtraTypeSerializerFactory()
    }
}
