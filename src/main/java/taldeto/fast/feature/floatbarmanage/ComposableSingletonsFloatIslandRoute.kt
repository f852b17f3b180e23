/*
 * Defines the composable bodies for three navigation destinations. Each body ignores its
 * AnimatedContentScope and NavBackStackEntry and shows only its page, so nothing in the back-stack
 * entry reaches the page.
 */
package taldeto.fast.feature.floatbarmanage

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import taldeto.fast.feature.floatbarmanage.pages.AIFeaturesPage
import taldeto.fast.feature.floatbarmanage.pages.AppSelectorPage
import taldeto.fast.feature.floatbarmanage.pages.PluginSelectorPage

/**
 * Each route opens its page with its default arguments.
 */
val appSelectorContent: @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) =
    { _, _ ->
        AppSelectorPage()
    }

val pluginSelectorContent: @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) =
    { _, _ ->
        PluginSelectorPage()
    }

val aiFeaturesContent: @Composable ((AnimatedContentScope, NavBackStackEntry) -> Unit) =
    { _, _ ->
        AIFeaturesPage()
    }
