package taldeto.fast.ai

/**
 * Configuración para un servicio de IA específico
 */
data class AiServiceConfig(
    val apiKey: String,
    val baseUrl: String?,
    val defaultModel: String?,
    val timeout: Long
) {
    class Builder {
        /**
         * The key starts empty, and build() never rejects an empty key or a negative timeout.
         */
        private var apiKey: String = ""
        private var baseUrl: String? = null
        private var defaultModel: String? = null
        /**
         * Default timeout is 30000; the unit is not fixed by this class.
         */
        private var timeout: Long = 30000L

        fun setApiKey(apiKey: String) = apply { this.apiKey = apiKey }
        fun setBaseUrl(baseUrl: String?) = apply { this.baseUrl = baseUrl }
        fun setDefaultModel(model: String?) = apply { this.defaultModel = model }
        fun setTimeout(timeout: Long) = apply { this.timeout = timeout }
        fun build(): AiServiceConfig = AiServiceConfig(apiKey, baseUrl, defaultModel, timeout)
    }

    companion object {
        fun builder() = Builder()
    }
}
