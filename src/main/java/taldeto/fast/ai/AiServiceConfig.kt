/*
 * Holds the settings for one AI service: an API key, an optional base URL and default model, and a
 * timeout. It can be built directly or through Builder, whose setters each return the builder
 * itself so calls can be chained before build().
 */
package taldeto.fast.ai

/**
 * Configuración para un servicio de IA específico
 */
data class AiServiceConfig(
    val apiKey: String,
    val baseUrl: String? = null,
    val timeout: Long = 30000L,
    val defaultModel: String? = null
) {
    class Builder {
        private var apiKey: String = ""
        private var baseUrl: String? = null
        private var defaultModel: String? = null
        /**
         * Default timeout is 30000 ms.
         */
        private var timeout: Long = 30000L

        fun setApiKey(apiKey: String) = apply { this.apiKey = apiKey }
        fun setBaseUrl(baseUrl: String?) = apply { this.baseUrl = baseUrl }
        fun setDefaultModel(model: String?) = apply { this.defaultModel = model }
        fun setTimeout(timeout: Long) = apply { this.timeout = timeout }
        /**
         * No field is checked here, so build() succeeds even if setApiKey was never called.
         */
        fun build(): AiServiceConfig = AiServiceConfig(apiKey, baseUrl, timeout, defaultModel)
    }

    companion object {
        fun builder() = Builder()
    }
}
