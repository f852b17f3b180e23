/*
 * Dispatches on `$id` to one of many unrelated one-argument bodies, so a single class can act as
 * many different callbacks. Each branch casts `p1` to the type it expects and returns a value or
 * `Unit`; a wrong argument type throws ClassCastException. The bodies cover context and view-tree
 * walking, navigation graph lookup, ViewModel creation from CreationExtras, fade transitions,
 * SQLite row reading, serial descriptor building, Json and HTTP client setup. The only state is
 * the immutable `$id`, and any id outside 0..28 runs the final HttpClient branch.
 */
package app.config.lambda

import android.content.Context
import android.content.ContextWrapper
import android.view.View

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.compose.BackStackEntryIdViewModel
import androidx.navigation.fragment.FragmentNavigator
import androidx.savedstate.serialization.serializers.SparseArraySerializer
import androidx.sqlite.SQLiteStatement

import coil.compose.AsyncImagePainter

import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.storage.ImageTransformation
import io.github.jan.supabase.supabaseJson
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.defaultTransformers
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter

import java.lang.ref.WeakReference

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject

import taldeto.fast.R

class ConfigLambda1(val `$id`: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val obj = when (`$id`) {
            0 -> {
                // A null key or value is printed as "null", so Pair("a", 1) becomes "a: 1\n".
                val (key, value) = p1 as Pair<*, *>
                "$key: $value\n"
            }

            1 -> {
                // Gives the wrapped context for a ContextWrapper and null for any other Context,
                // so applying it repeatedly walks a wrapper chain until it ends in null.
                val context = p1 as Context
                (context as? ContextWrapper)?.baseContext
            }

            2 -> {
                val context = p1 as Context
                (context as? ContextWrapper)?.baseContext
            }

            3 -> {
                val initializer = p1 as CreationExtras
                // The extras are not read; each call builds a new NavControllerViewModel.
                NavControllerViewModel()
            }

            4 -> {
                val destination = p1 as NavDestination
                // Null at the root graph, so repeated calls climb from a destination up to the
                // root.
                destination.parent
            }

            5 -> {
                // Only a NavGraph yields its start node and every other destination gives null, so
                // repeated calls descend through nested graphs to the leaf start destination.
                val destination = p1 as NavDestination
                (destination as? NavGraph)?.let { graph ->
                    graph.findNode(graph.startDestinationId)
                }
            }

            6 -> {
                val view = p1 as View
                // Null when the view is detached or its parent is a ViewParent that is not a View,
                // which ends an upward walk.
                view.parent as? View
            }

            7 -> {
                val view = p1 as View
                // The controller may be stored directly or inside a WeakReference; a cleared
                // reference, a missing tag or any other tag type all give null.
                when (val tag = view.getTag(R.id.NavController)) {
                    is WeakReference<*> -> {
                        tag.get() as NavController?
                    }

                    is NavController -> {
                        tag
                    }
                    else -> {
                        null
                    }
                }
            }

            8 -> {
                val initializer = p1 as CreationExtras
                // The SavedStateHandle is derived from the extras, so the ViewModel receives the
                // entry's saved state.
                BackStackEntryIdViewModel(initializer.createSavedStateHandle())
            }

            9 -> {
                val animatedContentScope = p1 as AnimatedContentTransitionScope<*>
                // A 700 ms fade-in whatever the transition's current state; case 10 is its 700 ms
                // fade-out counterpart.
                fadeIn(animationSpec = tween(700))
            }

            10 -> {
                val animatedContentScope = p1 as AnimatedContentTransitionScope<*>
                fadeOut(animationSpec = tween(700))
            }

            11 -> {
                val navEntry = p1 as NavBackStackEntry
                navEntry.f
            }

            12 -> {
                val initializer = p1 as CreationExtras
                // The extras are not read; a fresh ViewModel is built on every call.
                FragmentNavigator.ClearEntryStateViewModel()
            }

            13 -> {
                val `<name for destructuring parameter 0>` = p1 as Pair<*, *>
                // The first component must be a non-null String, otherwise the cast throws.
                `<name for destructuring parameter 0>`.first as String
            }

            14 -> {
                val statement = p1 as SQLiteStatement
                // Advances one row and returns true only when a row is available to read.
                statement.step()
            }

            15 -> {
                val statement = p1 as SQLiteStatement
                buildSet {
                    // Column 0 of each row is read as a Long and narrowed with toInt, which keeps
                    // only its low 32 bits. The set drops repeats, so rows 3, 3, 7 give {3, 7},
                    // and no rows give an empty set.
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }

            16 -> {
                val typeParams = p1 as List<KSerializer<Any?>>
                // The first type-parameter serializer becomes the element serializer; an empty
                // list throws NoSuchElementException.
                SparseArraySerializer(typeParams.first())
            }

            17 -> {
                val placementScope = p1 as Placeable.PlacementScope
                Unit
            }

            18 -> {
                val state = p1 as AsyncImagePainter.State
                // Passes the painter state through unchanged.
                state
            }

            19 -> {
                val `$this$Json` = p1 as JsonBuilder
                // Fields in the input that have no matching property are skipped instead of
                // failing the decode.
                `$this$Json`.ignoreUnknownKeys = true
                Unit
            }

            20 -> {
                val `$this$Json` = p1 as JsonBuilder
                `$this$Json`.ignoreUnknownKeys = true
                // Properties still equal to their default values are left out of the encoded
                // output.
                `$this$Json`.encodeDefaults = false
                Unit
            }

            21 -> {
                val builder = p1 as HttpRequestBuilder
                builder.method = HttpMethod.b

                // Boolean.TRUE.toString() is "true", so the request carries
                // skip_http_redirect=true; append adds a value rather than replacing one, so
                // calling it twice gives two values.
                builder.url.parameters.append(
                    "skip_http_redirect",
                    java.lang.Boolean.TRUE.toString(),
                )
                Unit
            }

            22 -> {
                val `$this$buildClassSerialDescriptor` = p1 as ClassSerialDescriptorBuilder
                // The descriptor has a single element, "error", which is required.
                `$this$buildClassSerialDescriptor`.element("error", String.serializer().descriptor)
                Unit
            }

            23 -> {
                val `$this$Json` = p1 as JsonBuilder
                // Unlike case 20, properties holding default values are written out.
                `$this$Json`.encodeDefaults = true
                Unit
            }

            24 -> {
                val `$this$buildClassSerialDescriptor` = p1 as ClassSerialDescriptorBuilder
                // Only "password" is required; every element added after it is marked optional, so
                // a decoder accepts input without them.
                `$this$buildClassSerialDescriptor`.element("password", String.serializer().descriptor)
                `$this$buildClassSerialDescriptor`.element("email", String.serializer().descriptor, isOptional = true)
                `$this$buildClassSerialDescriptor`.element(
                    "email_confirm",
                    Boolean.serializer().descriptor,
                    isOptional = true,
                )

                `$this$buildClassSerialDescriptor`.element("phone", String.serializer().descriptor, isOptional = true)
                `$this$buildClassSerialDescriptor`.element(
                    "phone_confirm",
                    Boolean.serializer().descriptor,
                    isOptional = true,
                )

                `$this$buildClassSerialDescriptor`.element(
                    "user_metadata",
                    JsonObject.serializer().descriptor,
                    isOptional = true,
                )
                Unit
            }

            25 -> {
                val `$this$buildClassSerialDescriptor` = p1 as ClassSerialDescriptorBuilder
                // The empty list means no annotations, and false makes this element required.
                `$this$buildClassSerialDescriptor`.element(
                    "gotrue_meta_security",
                    JsonObject.serializer().descriptor,
                    emptyList(),
                    false,
                )

                Unit
            }

            26 -> {
                val config = p1 as OTP.Config
                Unit
            }

            27 -> {
                val `$this$install` = p1 as ContentNegotiationConfig
                // Bodies typed application/json are encoded and decoded through supabaseJson.
                `$this$install`.register(
                    ContentType.Application.Json,
                    KotlinxSerializationConverter(supabaseJson),
                )
                Unit
            }

            28 -> {
                val transformation = p1 as ImageTransformation
                Unit
            }

            else -> {
                val `$this$install` = p1 as HttpClient
                // Default transformers are installed on the client.
                `$this$install`.defaultTransformers()
                Unit
            }
        }

        return obj
    }
}
