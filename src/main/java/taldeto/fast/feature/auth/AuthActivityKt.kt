@file:JvmName("AuthActivityKt")

package taldeto.fast.feature.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/**
 * Composable function responsible for handling navigation within the Auth feature.
 * It collects the authentication state and invokes [onAuthSuccess] upon sign-in.
 * @param onAuthSuccess Lambda to be invoked upon successful authentication.
 * @param viewModel The ViewModel managing auth state.
 */
@Composable
fun AuthNavigation(onAuthSuccess: () -> Unit, viewModel: AuthViewModel) {
    val navController = rememberNavController()
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // If the user signs in, notify the caller
    LaunchedEffect(uiState.isSignedIn) {
        if (uiState.isSignedIn) {
            onAuthSuccess()
        }
    }

    // Navigation host to manage screens (Login and Register)
    NavHost(
        navController = navController,
        startDestination = "login"
    ) {
        // Both destinations receive the same viewModel, so form state and errors carry across
        // screens.
        composable("login") {
            LoginScreen(
                onNavigateToSignUp = {
                    navController.navigate("register")
                },
                viewModel = viewModel
            )
        }
        // Register is pushed on top of login, so popping the back stack returns to the login
        // screen.
        composable("register") {
            RegisterScreen(
                onNavigateBack = {
                    navController.popBackStack()
                },
                viewModel = viewModel
            )
        }
    }
}
