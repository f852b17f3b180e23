/*
 * Hosts the float-island management screens in one NavHost whose transitions are all disabled,
 * inside a SharedTransitionLayout. FloatIslandRoute provides one NavHostController and one
 * FloatbarManageViewModel through composition locals, so any destination can read them without
 * parameters. Destinations added with composableSimply also get their own AnimatedContentScope
 * through LocalAnimatedContentScope. The providers must wrap the NavHost, because reading any of
 * these locals without a provider throws.
 */
package taldeto.fast.feature.floatbarmanage

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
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

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun FloatIslandRoute(activity: AppCompatActivity) {
    val navHost = rememberNavController()
    // This runs outside the NavHost, so the view model is scoped to the enclosing
    // ViewModelStoreOwner rather than to a back-stack entry, and every destination shares this
    // instance.
    val vm = viewModel<FloatbarManageViewModel>()

    SharedTransitionLayout {
        CompositionLocalProvider(
            LocalNavHostController provides navHost,
            LocalFloatbarManageViewModel provides vm
        ) {
            NavHost(
                navController = navHost,
                startDestination = rememberSaveable { FloatIslandEntry.Manage.Route },
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background, RectangleShape),
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) {
                // The manage page, the guide, the toolbar editor, the app selector and the AI
                // page are registered by the route lambda.
                FloatbarRouteLambda(activity, 0).invoke(this)
            }
        }
    }
}

/**
 * Reading this local without a provider throws at once instead of returning a default controller.
 */
val LocalNavHostController =
    compositionLocalOf<NavHostController> { error("LocalNavHostController Root Provider") }

val LocalFloatbarManageViewModel =
    compositionLocalOf<FloatbarManageViewModel> { error("LocalFloatbarManageViewModel Root Provider") }

/**
 * This local is provided per destination by composableSimply, not by FloatIslandRoute.
 */
val LocalAnimatedContentScope =
    compositionLocalOf<AnimatedContentScope> { error("AnimatedContentScope Root Provider") }

/**
 * Null transitions here fall back to the NavHost's transitions, which are None. The argument list
 * maps an empty list, so it is always empty.
 */
internal fun NavGraphBuilder.composableSimply(
    route: String,
    content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit),
) = composable(
    route = route,
    arguments = emptyList<String>().map { navArgument(it) { type = NavType.StringType } },
    enterTransition = null,
    exitTransition = null,
    popEnterTransition = null,
    popExitTransition = null,
    content = { entry ->
        CompositionLocalProvider(LocalAnimatedContentScope provides this) {
            // `this` is the destination's AnimatedContentScope, which is passed down to the screen
            // through the local.
            content(entry)
        }
    },
)
