package taldeto.fast.feature.llm.provider

import com.google.gson.Gson
import taldeto.android.storage.BaseStringKv

object LlmProviderKv {

    val gson = Gson()

    /**
     * Keys are stored per provider id; an unset key comes back as an empty string.
     */
    fun getApiKey(providerId: String): String {
        val fieldKey = "llm_provider_api_key_$providerId"
        return BaseStringKv(fieldKey, "").value
    }

    /**
     * An empty stored value means no override, so callers fall back to the default.
     */
    fun getBaseUrl(providerId: String): String? {
        val fieldKey = "llm_provider_base_url_$providerId"
        return BaseStringKv(fieldKey, "").value.ifEmpty { null }
    }

    /**
     * Written by the provider settings sheet; every reader of a provider's key (chat, model list,
     * screenshot Q&A) goes through getApiKey.
     */
    fun setApiKey(providerId: String, apiKey: String) {
        BaseStringKv("llm_provider_api_key_$providerId", "").value = apiKey
    }

    /**
     * An empty value removes the override, so the provider's default address is used again.
     */
    fun setBaseUrl(providerId: String, baseUrl: String) {
        BaseStringKv("llm_provider_base_url_$providerId", "").value = baseUrl
    }

}
