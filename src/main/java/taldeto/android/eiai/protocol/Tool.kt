/*
 * Describes one callable tool and renders it in three providers' request formats from the same
 * name, description and schema. The default schema is {"type":"object"}, for a tool without
 * arguments.
 */
package taldeto.android.eiai.protocol

import org.json.JSONObject

/**
 * A function the model may call; parameters is a JSON schema of its arguments.
 */
data class Tool(
    val name: String,
    val description: String,
    val parameters: JSONObject = JSONObject().put("type", "object")
) {
    /** {"type":"function","function":{name, description, parameters}} */
    fun toOpenAIJson(): JSONObject = JSONObject().apply {
        put("type", "function")
        // OpenAI's inner function object has the same three keys as a Gemini declaration, so it is
        // reused.
        put("function", toGeminiJson())
    }

    /** {name, description, input_schema} */
    fun toClaudeJson(): JSONObject = JSONObject().apply {
        put("name", name)
        put("description", description)
        put("input_schema", parameters)
    }

    /** A function declaration: {name, description, parameters} */
    fun toGeminiJson(): JSONObject = JSONObject().apply {
        put("name", name)
        put("description", description)
        put("parameters", parameters)
    }
}
