/*
 * Assembles an object-type JSON schema: type is set at construction, properties and required names
 * gather in public mutable fields, and build attaches both to the same schema instance it returns.
 */
package taldeto.android.eiai.util

import org.json.JSONArray
import org.json.JSONObject

class JsonSchemaBuilder {
    val schema: JSONObject = JSONObject()
    val properties: JSONObject = JSONObject()
    val required: MutableList<String> = mutableListOf()

    init {
        schema.put("type", "object")
    }

    fun build(): JSONObject {
        schema.put("properties", properties)
        schema.put("required", JSONArray(required))
        return schema
    }
}
