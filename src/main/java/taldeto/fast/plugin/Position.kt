/*
 * Four target slots for a webhook param, serialized by constant name.
 */
package taldeto.fast.plugin

import kotlinx.serialization.Serializable

/**
 * Where a webhook param is put into the request.
 */
@Serializable
enum class Position {
    URL,
    QUERY,
    HEADER,
    BODY,
}
