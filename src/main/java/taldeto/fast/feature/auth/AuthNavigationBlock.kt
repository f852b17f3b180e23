/*
 * Adds the login and register destinations to a navigation graph, giving both screens the same
 * view model and controller so they share one auth state.
 */
package taldeto.fast.feature.auth

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

class AuthNavigationBlock(
    private val viewModel: AuthViewModel,
    private val navController: NavHostController
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("login") {
            LoginRoute(viewModel, navController)
        }
        builder.composable("register") {
            RegisterRoute(viewModel, navController)
        }
    }

}
