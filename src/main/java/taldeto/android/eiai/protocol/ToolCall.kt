package taldeto.android.eiai.protocol

/**
 * A function call asked for by the model; arguments is the JSON text of the call's arguments.
 */
data class ToolCall(
    val id: String,
    val name: String,
    val arguments: String
)
