/*
 * Runs the builder lambda on a new JsonSchemaBuilder and returns the schema it builds.
 */
package taldeto.android.eiai.util

import org.json.JSONObject

fun buildJsonSchema(builder: JsonSchemaBuilder.() -> Unit): JSONObject {
    return JsonSchemaBuilder().apply(builder).build()
}
