/*
 * One streamed chunk: delta holds its text, while model, usage and error are optional.
 */
package taldeto.fast.ai.model

data class AiStreamResponse(
    val delta: String,
    val finished: Boolean,
    val model: String? = null,
    val usage: AiUsage? = null,
    val error: String? = null
)
