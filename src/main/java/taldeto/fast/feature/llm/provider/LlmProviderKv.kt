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

}
