/*
 * Dispatches on `$id` to one of many two-argument bodies, so one class serves as many distinct
 * callbacks. Ids 0 to 4 are search predicates that match a query, ignoring case, against app
 * names, plugin inputs and plugin names, in prefix and substring pairs. Other ids index into
 * strings, test for spaces, and serve as fold operations over a CoroutineContext: printing,
 * combining with the interceptor kept last, detecting and copying copyable elements, and counting.
 * The remaining ids look up serializers, build a plugin key, or save navigation state. The
 * immutable `$id` is the only state.
 */
package app.search.lambda

import androidx.compose.runtime.saveable.SaverScope
import androidx.navigation.NavHostController

import io.ktor.http.HttpMethod

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.serialization.b_2
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

import taldeto.fast.feature.main.inspire.matcher.MatchResult
import taldeto.fast.plugin.LocalPlugin

class SearchLambda2(val `$id`: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val result = when (`$id`) {
            0 -> {
                val query = p1 as String
                val app = p2 as MatchResult.MatchedApp
                // Ignoring case, the query "no" matches "Notes"; an empty query matches every
                // name.
                app.app.name.startsWith(query, true)
            }

            1 -> {
                val query = p1 as String
                val app = p2 as MatchResult.MatchedApp
                // Matches anywhere in the name, so "te" matches "Notes" although it is not a
                // prefix.
                app.app.name.contains(query, true)
            }

            2 -> {
                val query = p1 as String
                val plugin = p2 as MatchResult.InspiredPlugin
                // Because && short-circuits, searchable() is only called when the input text
                // already matches.
                plugin.input.contains(query, true) && plugin.plugin.searchable()
            }

            3 -> {
                val query = p1 as String
                val plugin = p2 as MatchResult.MatchedPlugin
                // Prefix test against the plugin name, paired with the substring test of case 4.
                plugin.plugin.getPluginName().startsWith(query, true)
            }

            4 -> {
                val query = p1 as String
                val plugin = p2 as MatchResult.MatchedPlugin
                plugin.plugin.getPluginName().contains(query, true)
            }

            5 -> {
                val scope = p1 as SaverScope
                val navController = p2 as NavHostController
                // The saver stores the controller's own saved state; the scope is not consulted.
                navController.saveState()
            }

            6 -> {
                val pair = p1 as Pair<*, *>
                // An index outside the first string's bounds throws.
                val index = p2 as Int
                (pair.first as String)[index]
            }

            7 -> {
                val char = p1 as Char
                val index = p2 as Int
                // Only the plain space matches, so a tab or another whitespace character gives
                // false; the index does not affect the result.
                char == '\u0020'
            }

            8 -> {
                val char = p1 as Char
                val index = p2 as Int
                char == '\u0020'
            }

            9 -> {
                val text = p1 as CharSequence
                val index = p2 as Int
                text[index]
            }

            10 -> {
                val method = p1 as HttpMethod
                val index = p2 as Int
                // For a method whose value is "GET", index 1 gives 'E'.
                method.value[index]
            }

            11 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Separators go only between elements: "" with A gives "A", then "A" with B gives
                // "A, B".
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }

            12 -> {
                val left = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Removing the element's key first makes the new element replace any old one with
                // the same key.
                val removed = left.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    return element
                }
                // Keeps the continuation interceptor as the outermost element
                val interceptor = removed[ContinuationInterceptor]
                // Without an interceptor, the element is simply appended.
                if (interceptor == null) {
                    CombinedContext(removed, element)
                } else {
                    // For a left side of [Job, interceptor] plus Name, t is [Job], and the result
                    // is [Job, Name, interceptor].
                    val t = removed.minusKey(ContinuationInterceptor)
                    if (t === EmptyCoroutineContext) {
                        // When the interceptor was the only other element, the result holds just
                        // the element and then the interceptor.
                        CombinedContext(element, interceptor)
                    } else {
                        CombinedContext(CombinedContext(t, element), interceptor)
                    }
                }
            }

            13 -> {
                val `$this$fold` = p1 as Boolean
                val next = p2 as CoroutineContext.Element
                // Once any element is copyable the accumulator stays true; the result depends on
                // the initial value passed to fold.
                `$this$fold` || next is CopyableThreadContextElement<*>
            }

            14 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                if (element is CopyableThreadContextElement<*>) {
                    // Copyable elements give the child its own copy, while every other element is
                    // added as it is.
                    acc + element.copyForChild()
                } else {
                    acc + element
                }
            }

            // Compares with equals, so two nulls are equal.
            15 -> p1 == p2

            16 -> {
                val index = p1 as Int
                val element = p2 as CoroutineContext.Element
                // The element is not read; folding from 0 counts the context's elements.
                index + 1
            }

            17 -> {
                val type = p1 as KClass<Any>
                val typeArguments = p2 as List<KType>
                // The `!!` turns a null parameter-serializer result into a NullPointerException.
                val serializers = EmptySerializersModule().serializersForParameters(typeArguments, true)!!
                type.parametrizedSerializerOrNull(serializers, b_2(0, typeArguments))
            }

            18 -> {
                val type = p1 as KClass<Any>
                val typeArguments = p2 as List<KType>
                val serializers = EmptySerializersModule().serializersForParameters(typeArguments, true)!!
                val serializer = type.parametrizedSerializerOrNull(serializers, b_2(1, typeArguments))
                // Null when no serializer is found; otherwise wrapped so that it also accepts
                // null.
                serializer?.nullable
            }

            19 -> {
                val index = p1 as Int
                // A null plugin at index 3 gets the key "empty_3", so each empty slot gets a key
                // unique to its position.
                val plugin = p2 as LocalPlugin?
                plugin?.getPluginId() ?: "empty_$index"
            }

            else -> {
                // Every other id casts both arguments and returns Unit; a non-Boolean second
                // argument throws.
                val plugin = p1 as LocalPlugin
                p2 as Boolean
                Unit
            }
        }

        return result
    }
}
