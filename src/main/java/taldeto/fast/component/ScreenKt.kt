/*
 * Builds full-screen page layouts on a Material 3 Scaffold. Screen sets the system bar color,
 * keeps the layout below the status bar and can show a navigation top bar. ThemedScreen wraps
 * Screen in appTheme and a background Surface so a page shows with the theme applied. The content
 * lambda gets the Scaffold's inner padding and must apply it itself.
 */
@file:JvmName("ScreenKt")
package taldeto.fast.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import taldeto.fast.theme.appTheme

@Composable
 fun Screen(
    name: String,
    hideNavigation: Boolean = false,
    onBack: (() -> Unit)?,
    onNavigate: (() -> Unit)? = null,
    menuActions: List<MenuActionData> = listOf(),
    searchOptions: SearchOptions = SearchOptions(),
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {

    // Hands the current theme background color to SystemBarEffect, with null as its second
    // argument.
    SystemBarEffect(MaterialTheme.colorScheme.background, null)

    // The background comes before the status-bar padding, so its color also fills the area behind
    // the status bar while the Scaffold's layout starts below it.
    Scaffold(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).windowInsetsPadding(WindowInsets.statusBars),
        topBar = {
            if (!hideNavigation) NavigationTopBar(
                name,
                onBack,
                onNavigate ?: {},
                menuActions,
                searchOptions
            )
        },
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        contentWindowInsets = WindowInsets.statusBars,

        content = { paddingValues ->
            content(paddingValues)
        }
    )
}

/**
 * Forwards only the navigation, menu, bottom bar and content arguments, so search options and the
 * floating action button keep Screen's defaults.
 */
@Composable
fun ThemedScreen(
    name: String,
    onBack: (() -> Unit)? = null,
    onNavigate: (() -> Unit)? = null,
    hideNavigation: Boolean = false,
    menuActions: List<MenuActionData>,
    content: @Composable (PaddingValues) -> Unit,
    bottomBar: @Composable () -> Unit = {}
) {
    // Every ThemedScreen passes the same fixed appTheme arguments, so callers cannot choose a
    // theme variant here.
    appTheme(false, false, false) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            Screen(
                name = name,
                hideNavigation = hideNavigation,
                onBack = onBack,
                onNavigate = onNavigate,
                menuActions = menuActions,
                bottomBar = bottomBar,
                content = content
            )
        }
    }
}
