/*
 * Fills a JSON schema builder with weather query parameters: a required location string and a unit
 * string limited to two values.
 */
package taldeto.android.eiai.example

import org.json.JSONArray
import org.json.JSONObject
import taldeto.android.eiai.util.JsonSchemaBuilder

/**
 * Parameters schema.
 */
object WeatherParametersSchema : (JsonSchemaBuilder) -> Unit {
    override fun invoke(builder: JsonSchemaBuilder) {
        with(builder) {
            properties.put("location", JSONObject().apply {
                put("type", "string")
                put("description", "City and country")
            })
            // Only location is listed as required, so callers may leave out unit.
            required.add("location")
            properties.put("unit", JSONObject().apply {
                put("type", "string")
                put("description", "Temperature unit")
                // The enum array limits unit to exactly these two strings.
                put("enum", JSONArray(listOf("celsius", "fahrenheit")))
            })
        }
    }
}
