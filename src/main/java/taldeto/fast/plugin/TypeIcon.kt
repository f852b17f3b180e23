/*
 * Maps each constant to its lowercase store string; serialization still writes the constant name,
 * not value.
 */
package taldeto.fast.plugin

import kotlinx.serialization.Serializable

/**
 * Small type icon shown on a plugin item; value is the store's type_icon string.
 */
@Serializable
enum class TypeIcon(val value: String) {
    NONE("none"),
    DEFAULT("default"),
    QRCODE("qrcode"),
    INTENT("intent"),
}
