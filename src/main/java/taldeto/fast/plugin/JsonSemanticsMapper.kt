/*
 * Applies one fixed operation, chosen at construction by kind, to its single argument. The JSON
 * cases read a primitive and return a String. The builder and semantics cases change their
 * argument in place and return Unit.
 */
package taldeto.fast.plugin

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementKt
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Shared single-argument function selected by [kind]:
 * 0-3 turn a JSON intent extra value into its string form,
 * 4, 7 and 8 configure a [JsonBuilder],
 * 5 and 6 set semantics properties.
 */
class JsonSemanticsMapper(val kind: Int) : (Any?) -> Any? {

    /**
     * The argument must have the type that kind expects, or the cast throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val element = o as JsonElement
                return JsonElementKt.e(element.jsonPrimitive).toString()
            }
            1 -> {
                val element = o as JsonElement
                // Content "42" gives "42". Content that is not an integer, such as "4.2", throws
                // instead of being rounded.
                return element.jsonPrimitive.long.toString()
            }
            2 -> {
                val element = o as JsonElement
                // Content "1.50" gives "1.5" and "3" gives "3.0". Content that is not numeric
                // throws NumberFormatException.
                return element.jsonPrimitive.content.toFloat().toString()
            }
            3 -> {
                val element = o as JsonElement
                // content is the raw text, so a JSON string "abc" comes back without its quotes.
                return element.jsonPrimitive.content
            }
            4 -> {
                val builder = o as JsonBuilder
                builder.c = true
                builder.d = true
                return Unit
            }
            5 -> {
                val receiver = o as SemanticsPropertyReceiver
                SemanticsPropertiesKt.s(receiver)
                return Unit
            }
            6 -> {
                val receiver = o as SemanticsPropertyReceiver
                SemanticsPropertiesKt.t(receiver, 0.0f)
                return Unit
            }
            7 -> {
                val builder = o as JsonBuilder
                builder.c = true
                builder.d = true
                return Unit
            }
            else -> {
                // Kind 8 and every other value outside 0-7 end up here.
                val builder = o as JsonBuilder
                builder.e = true
                builder.a = true
                return Unit
            }
        }
    }
}
