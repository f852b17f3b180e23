/*
 * Carries one chat request: the new message plus an optional model, system prompt, earlier
 * history, temperature, token limit, streaming flag and inline image with its type. Only message
 * lacks a default in the constructor, while the builder has no required step, so every field keeps
 * its default until it is set.
 */
package taldeto.fast.ai.model

/**
 * Request para el servicio de IA
 */
data class AiRequest(
    val message: String,
    val model: String? = null,
    val systemPrompt: String? = null,
    val history: List<AiMessage> = emptyList(),
    val temperature: Float? = null,
    val maxTokens: Int? = null,
    val stream: Boolean = false,
    val imageData: String? = null,
    val imageMimeType: String? = null
) {
    class Builder {
        private var message: String = ""
        private var model: String? = null
        private var systemPrompt: String? = null
        private var history: MutableList<AiMessage> = mutableListOf()
        private var temperature: Float? = null
        private var maxTokens: Int? = null
        private var stream: Boolean = false
        private var imageData: String? = null
        private var imageMimeType: String? = null

        fun message(message: String) = apply { this.message = message }
        fun model(model: String?) = apply { this.model = model }
        fun systemPrompt(prompt: String?) = apply { this.systemPrompt = prompt }
        /**
         * Copies the given list, so later changes to the caller's list do not reach the builder.
         */
        fun history(history: List<AiMessage>) = apply { this.history = history.toMutableList() }
        fun temperature(temperature: Float?) = apply { this.temperature = temperature }
        fun maxTokens(maxTokens: Int?) = apply { this.maxTokens = maxTokens }
        fun stream(stream: Boolean) = apply { this.stream = stream }
        fun imageData(imageData: String?) = apply { this.imageData = imageData }
        fun imageMimeType(mimeType: String?) = apply { this.imageMimeType = mimeType }
        /**
         * Passes values by position, so this order must match the constructor's parameter order.
         */
        fun build(): AiRequest = AiRequest(
            message, model, systemPrompt, history, temperature, maxTokens, stream, imageData, imageMimeType
        )
    }

    companion object {
        fun builder() = Builder()
    }
}
