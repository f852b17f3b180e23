/*
 * Holds the built-in provider list and the user's enabled models for the whole process, and
 * exposes both as read-only StateFlows. The init block fills the provider list once from string
 * resources. It then restores the enabled models from a JSON value in key-value storage.
 * enableModel and disableModel go through saveEnabledModels, which updates the flow and rewrites
 * the stored JSON together, while selectModel stores the provider and model id that
 * getSelectedModel matches against that list. createService joins a provider's config with its
 * stored key and base URL to build a service, and getProviderModels uses that service to fetch the
 * provider's model list.
 */
package taldeto.fast.feature.llm.provider

import com.google.gson.reflect.TypeToken
import java.io.StringReader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import taldeto.android.storage.BaseStringKv
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.ai.AiServiceConfig
import taldeto.fast.ai.AiServiceFactory
import taldeto.fast.ai.impl.EiaiAiServiceImpl
import taldeto.fast.ai.model.AiModel

/**
 * As a Kotlin object it is created on first access, and its init block, including the storage
 * read, runs synchronously at that moment.
 */
object LlmProviderManager {

    /**
     * Assigned only in init; nothing in this object changes the provider list afterwards.
     */
    private val providerConfigsState = MutableStateFlow<List<LlmProviderConfig>>(emptyList())
    val providerConfigsFlow = providerConfigsState.asStateFlow()

    /**
     * After init it is written only through saveEnabledModels, so the flow and the stored JSON
     * hold the same list.
     */
    private val enabledModelsState = MutableStateFlow<List<EnabledModel>>(emptyList())
    val enabledModelsFlow = enabledModelsState.asStateFlow()

    init {
        // The labels and descriptions are read through getString2 once, when the object is first
        // touched, and nothing re-reads them later; the ids double as storage key suffixes and as
        // the name passed to AiServiceFactory.
        providerConfigsState.value = listOf(
            LlmProviderConfig(
                id = "openai",
                name = "OpenAI",
                description = getString2(R.string.llm_openai_description),
                requiresApiKey = true,
                configFields = listOf(
                    ProviderConfigField.ApiKey(
                        displayLabel = getString2(R.string.api_key_label),
                        helpText = getString2(R.string.llm_openai_api_key_help),
                    ),
                ),
                defaultBaseUrl = "https://api.openai.com/v1/",
                supportsDynamicModels = true,
            ),
            LlmProviderConfig(
                id = "claude",
                name = "Anthropic Claude",
                description = getString2(R.string.llm_claude_description),
                requiresApiKey = true,
                configFields = listOf(
                    ProviderConfigField.ApiKey(
                        displayLabel = getString2(R.string.api_key_label),
                        helpText = getString2(R.string.llm_claude_api_key_help),
                    ),
                ),
                defaultBaseUrl = "https://api.anthropic.com/v1/",
                supportsDynamicModels = true,
            ),
            LlmProviderConfig(
                id = "gemini",
                name = "Google Gemini",
                description = getString2(R.string.llm_gemini_description),
                requiresApiKey = true,
                configFields = listOf(
                    ProviderConfigField.ApiKey(
                        displayLabel = getString2(R.string.api_key_label),
                        helpText = getString2(R.string.llm_gemini_api_key_help),
                    ),
                ),
                defaultBaseUrl = "https://generativelanguage.googleapis.com/v1beta/",
                supportsDynamicModels = true,
            ),
            LlmProviderConfig(
                id = "openrouter",
                name = "OpenRouter",
                description = getString2(R.string.llm_openrouter_description),
                requiresApiKey = true,
                configFields = listOf(
                    ProviderConfigField.ApiKey(
                        displayLabel = getString2(R.string.api_key_label),
                        helpText = getString2(R.string.llm_openrouter_api_key_help),
                    ),
                ),
                defaultBaseUrl = "https://openrouter.ai/api/v1/",
                supportsDynamicModels = true,
            ),
            LlmProviderConfig(
                id = "deepseek",
                name = "DeepSeek",
                description = getString2(R.string.llm_deepseek_description),
                requiresApiKey = true,
                configFields = listOf(
                    ProviderConfigField.ApiKey(
                        displayLabel = getString2(R.string.api_key_label),
                        helpText = getString2(R.string.llm_deepseek_api_key_help),
                    ),
                ),
                defaultBaseUrl = "https://api.deepseek.com/v1/",
                supportsDynamicModels = true,
            ),
            LlmProviderConfig(
                id = "openai_compatible",
                name = getString2(R.string.llm_openai_compatible_name),
                description = getString2(R.string.llm_openai_compatible_description),
                requiresApiKey = true,
                configFields = listOf(
                    ProviderConfigField.ApiKey(
                        displayLabel = getString2(R.string.api_key_label),
                        helpText = getString2(R.string.llm_openai_compatible_api_key_help),
                    ),
                    ProviderConfigField.BaseUrl(
                        displayLabel = getString2(R.string.base_url_label),
                        helpText = getString2(R.string.base_url_help),
                    ),
                ),
                defaultBaseUrl = "http://localhost:11434",
                supportsDynamicModels = true,
            ),
        )

        // Restore the enabled models saved as JSON; unreadable data yields an empty list
        val storedModels = BaseStringKv("llm_enabled_models", "").value
        enabledModelsState.value = if (storedModels.isNotEmpty()) {
            try {
                // The anonymous TypeToken keeps the generic element type so Gson builds
                // EnabledModel items; a stored JSON null parses to null, hence the elvis fallback.
                LlmProviderKv.gson.fromJson<List<EnabledModel>>(StringReader(storedModels), object : TypeToken<List<EnabledModel>>() {}.type) ?: emptyList()
            } catch (_: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * Returns null for an id with no config; otherwise the id goes straight to AiServiceFactory,
     * and an unset key is passed on as an empty string rather than rejected here.
     */
    fun createService(providerId: String): EiaiAiServiceImpl? {
        val config = findConfig(providerId) ?: return null
        val apiKey = LlmProviderKv.getApiKey(providerId)
        // A stored override wins, then the provider default, and an empty default becomes null;
        // for example openai with no override uses its default from init, while openai_compatible
        // with a saved address uses that address.
        val baseUrl = LlmProviderKv.getBaseUrl(providerId) ?: config.defaultBaseUrl.ifEmpty { null }

        // The timeout is fixed at 60000 for every provider.
        val serviceConfig = AiServiceConfig(
            apiKey = apiKey,
            baseUrl = baseUrl,
            timeout = 60000L,
        )

        return AiServiceFactory.create(providerId, serviceConfig)
    }

    /**
     * Reads the stored provider (default "openai") and that provider's stored model id, then looks
     * the pair up in the enabled list.
     */
    fun getSelectedModel(): EnabledModel? {
        val selectedProviderId = BaseStringKv("qa_selected_provider", "openai").value
        // The model key is per provider, so each provider keeps its own last choice; an unset id
        // becomes null, and since no EnabledModel has a null modelId, the search then returns
        // null.
        val selectedModelId = BaseStringKv("qa_selected_model_$selectedProviderId", "").value.ifEmpty { null }

        return enabledModelsState.value.find {
            it.providerId == selectedProviderId && it.modelId == selectedModelId
        }
    }

    /**
     * Adds the model to the enabled list (once per provider and model id) and saves the list.
     */
    fun enableModel(providerId: String, model: AiModel) {
        // A repeat call returns before anything is saved, so the first enabledAt is kept and
        // storage is not rewritten.
        if (enabledModelsState.value.any { it.providerId == providerId && it.modelId == model.id }) return
        // displayName starts out equal to the model name, and enabledAt is the current wall-clock
        // time in milliseconds.
        val enabledModel = EnabledModel(
            providerId = providerId,
            modelId = model.id,
            modelName = model.name,
            displayName = model.name,
            enabledAt = System.currentTimeMillis()
        )
        // New entries are appended, so the list stays in the order models were enabled.
        saveEnabledModels(enabledModelsState.value + enabledModel)
    }

    /**
     * Removes the model from the enabled list and saves the list; a selection of it no longer
     * matches, so getSelectedModel gives null afterwards.
     */
    fun disableModel(providerId: String, modelId: String) {
        // A pair that is not in the list leaves it unchanged, but the list is still written back
        // to storage.
        saveEnabledModels(enabledModelsState.value.filterNot { it.providerId == providerId && it.modelId == modelId })
    }

    /**
     * Makes the model the default chat model: the provider and its model id are stored, which is
     * what getSelectedModel reads.
     */
    fun selectModel(model: EnabledModel) {
        // The model is not checked against the enabled list here; getSelectedModel returns it only
        // while it stays enabled.
        BaseStringKv("qa_selected_provider", "openai").value = model.providerId
        BaseStringKv("qa_selected_model_${model.providerId}", "").value = model.modelId
    }

    /**
     * This is the only write path for enabled models: the flow updates first, then the whole list
     * is serialized under the same key that init reads.
     */
    private fun saveEnabledModels(models: List<EnabledModel>) {
        enabledModelsState.value = models
        BaseStringKv("llm_enabled_models", "").value = LlmProviderKv.gson.toJson(models)
    }

    /**
     * Linear search over the fixed provider list; an unknown id gives null, which createService
     * passes on as null.
     */
    fun findConfig(providerId: String): LlmProviderConfig? {
        return providerConfigsState.value.find { it.id == providerId }
    }

    /**
     * Wraps the fetch in a Result: an unknown provider fails with the localized not-supported
     * message, and any exception from building the service or from the fetch becomes a failure.
     */
    suspend fun getProviderModels(providerId: String): Result<List<AiModel>> {
        return try {
            val service = createService(providerId)
                ?: return Result.failure(Exception(getString2(R.string.llm_provider_not_supported)))
            // The list is returned as the service gives it; nothing here filters it, caches it or
            // enables any model.
            val models = service.getSupportedModels()
            Result.success(models)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
