/*
 * Twelve value kinds for intent extras, scalars first and then arrays; as a @Serializable enum it
 * is written by constant name.
 */
package taldeto.fast.plugin

import kotlinx.serialization.Serializable

/**
 * Type of an intent extra; array values are written comma-separated.
 */
@Serializable
enum class ExtraType {
    BOOLEAN,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    STRING,
    URI,
    INT_ARRAY,
    LONG_ARRAY,
    FLOAT_ARRAY,
    DOUBLE_ARRAY,
    STRING_ARRAY,
}
