/*
 * Encodes the tool-use policy of a request for OpenAI and for Claude, which spell the same four
 * choices differently.
 */
package taldeto.android.eiai.protocol

import org.json.JSONObject

/**
 * How the model may use the tools of a request.
 */
sealed class ToolChoice {
    /** The model decides whether to call a tool. */
    object Auto : ToolChoice()

    /** The model must not call a tool. */
    object None : ToolChoice()

    /** The model must call some tool. */
    object Required : ToolChoice()

    /** The model must call the named tool. */
    data class Function(val name: String) : ToolChoice()

    /** A string ("auto", "none", "required") or {"type":"function","function":{"name":...}}. */
    fun toOpenAIValue(): Any = when (this) {
        /**
         * OpenAI takes bare strings for the three fixed modes but an object for a named function,
         * so the return type is Any.
         */
        Auto -> "auto"
        None -> "none"
        Required -> "required"
        is Function -> JSONObject().apply {
            put("type", "function")
            put("function", JSONObject().put("name", name))
        }
    }

    /** {"type":"auto"|"none"|"any"} or {"type":"tool","name":...}. */
    fun toClaudeValue(): JSONObject = when (this) {
        Auto -> JSONObject().put("type", "auto")
        None -> JSONObject().put("type", "none")
        // Claude calls the must-use-some-tool mode "any". Likewise, Function("search") becomes
        // {"type":"tool","name":"search"}.
        Required -> JSONObject().put("type", "any")
        is Function -> JSONObject().put("type", "tool").put("name", name)
    }
}
