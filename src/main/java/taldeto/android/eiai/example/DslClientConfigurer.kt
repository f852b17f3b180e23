/*
 * Applied to a client builder, selects the OpenAI provider, then sets a fixed API key string and a
 * 30000 timeout.
 */
package taldeto.android.eiai.example

import taldeto.android.eiai.api.AIClientBuilder

/**
 * Client configurer.
 */
class DslClientConfigurer : (AIClientBuilder) -> Unit {
    override fun invoke(aiClient: AIClientBuilder) {
        aiClient.openai()
        aiClient.apiKey("your-key")
        aiClient.timeout(30000)
    }
}
