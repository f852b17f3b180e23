/*
 * Acts as a one-argument function whose job depends on kind. With kind 0, current must be an
 * AppCompatActivity and input a NavGraphBuilder, and five composable routes are added. Otherwise
 * current must be a String and input a FloatingBarConfig, and the result is a Boolean.
 */
package taldeto.fast.feature.floatbarmanage

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.pages.FloatIslandManagePage
import taldeto.fast.feature.floatbarmanage.pages.QuickSummonGuidePage

// Kind 0 registers the float island navigation routes; any other kind matches a bar config against an id.
class FloatbarRouteLambda(
    val current: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // A kind paired with the wrong argument types fails here with a
                // ClassCastException.
                val activity = current as AppCompatActivity
                val navGraphBuilder = input as NavGraphBuilder
                navGraphBuilder.composableSimply(FloatIslandEntry.Manage.Route) {
                    FloatIslandManagePage(activity, Modifier.fillMaxSize())
                }
                // These three routes are keyed by string literals rather than FloatIslandEntry
                // constants.
                navGraphBuilder.composableSimply("app-selector", appSelectorContent)
                navGraphBuilder.composableSimply("plugin-selector", pluginSelectorContent)
                navGraphBuilder.composableSimply("ai-features", aiFeaturesContent)
                navGraphBuilder.composableSimply(FloatIslandEntry.QuickSummonGuide.Route) {
                    QuickSummonGuidePage(activity, Modifier.fillMaxSize())
                }
                return Unit
            }
            else -> {
                val config = input as FloatingBarConfig
                // The result is true only when the config id equals current exactly.
                return config.id == (current as String)
            }
        }
    }
}
