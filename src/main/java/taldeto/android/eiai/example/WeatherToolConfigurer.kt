/*
 * Runs the weather parameter schema on a fresh schema builder, then copies its properties and
 * required names into the builder's schema object.
 */
package taldeto.android.eiai.example

import org.json.JSONArray
import taldeto.android.eiai.util.JsonSchemaBuilder
import taldeto.android.eiai.util.ToolBuilder

/**
 * Tool configurer.
 */
class WeatherToolConfigurer : (ToolBuilder) -> Unit {
    override fun invoke(toolBuilder: ToolBuilder) {
        val builder = JsonSchemaBuilder()
        WeatherParametersSchema(builder)
        builder.schema.put("properties", builder.properties)
        // The required key is left out entirely when no field is required, rather than written as
        // an empty array.
        if (builder.required.isNotEmpty()) {
            builder.schema.put("required", JSONArray(builder.required))
        }
    }
}
