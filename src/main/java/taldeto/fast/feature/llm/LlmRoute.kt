/*
 * Builds the navigation graph for the LLM feature inside a shared-transition layout. LlmRoute
 * creates one NavHostController and one LlmViewModel and publishes both through composition
 * locals. It registers five string routes: the chat and general-settings pages also receive the
 * view model. Every route goes through composableSimply, which declares the route's path arguments
 * as strings and exposes each destination's AnimatedContentScope via LocalAnimatedScope. Pages
 * that read these locals must be composed beneath their providers, or the default factories throw.
 */
package taldeto.fast.feature.llm

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.llm.pages.chat.ChatPage
import taldeto.fast.feature.llm.pages.providers.ProviderDetailPage
import taldeto.fast.feature.llm.pages.providers.ProvidersPage
import taldeto.fast.feature.llm.pages.settings.EnabledModelsPage
import taldeto.fast.feature.llm.pages.settings.generalSettingsPage

/**
 * Reading this without a provider fails at once with an IllegalStateException from error(). A
 * missing provider therefore shows up as a crash, not as a null controller.
 */
val LocalNavController = compositionLocalOf<NavHostController> {
    error("No NavController provided")
}

val LocalViewModel = compositionLocalOf<LlmViewModel> {
    error("No LlmViewModel provided")
}

/**
 * This is provided per destination by composableSimply, not by LlmRoute, so it can only be read
 * inside a route's content.
 */
val LocalAnimatedScope = compositionLocalOf<AnimatedContentScope> {
    error("No AnimatedContentScope provided")
}

@Composable
fun LlmRoute(activity: AppCompatActivity) {
    val navController = rememberNavController()

    // viewModel() scopes this to the nearest ViewModelStoreOwner, here the hosting activity. All
    // destinations therefore share one instance across recompositions and configuration changes.
    val viewModel: LlmViewModel = viewModel()
    SharedTransitionLayout {
        CompositionLocalProvider(
            LocalNavController provides navController,
            LocalViewModel provides viewModel,
        ) {
            NavHost(
                navController = navController,
                startDestination = rememberSaveable { "llm" },
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background, RectangleShape),
                enterTransition =  remember { { slideIntoContainer(SlideDirection.Start, tween()) } },
                exitTransition = remember { { slideOutOfContainer(SlideDirection.Start,  tween()) } },
                popEnterTransition = remember { { slideIntoContainer(SlideDirection.End,  tween()) } },
                popExitTransition = remember { { slideOutOfContainer(SlideDirection.End,  tween()) } }
            ) {
                composableSimply("llm") {
                    ChatPage(navController, viewModel)
                }
                composableSimply("llm/settings/models") {
                    EnabledModelsPage(navController)
                }
                composableSimply("llm/settings/general") {
                    generalSettingsPage(navController, viewModel)
                }
                composableSimply("llm/providers") {
                    ProvidersPage(navController)
                }
                composableSimply("llm/providers/{providerId}", listOf("providerId")) { entry ->
                    val providerId = entry.arguments?.getString("providerId") ?: ""
                    ProviderDetailPage(providerId, navController)
                }
            }
        }
    }
}

fun NavGraphBuilder.composableSimply(
    route: String,
    arguments: List<String> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // Each name becomes a string-typed argument; for example, listOf("providerId") yields one
    // StringType argument matching {providerId} in the route.
    val namedArguments = arguments.map { navArgument(it) { type = NavType.StringType } }
    composable(
        route = route,
        arguments = namedArguments
    ) { entry ->
        CompositionLocalProvider(LocalAnimatedScope provides this) {
            content(entry)
        }
    }
}
