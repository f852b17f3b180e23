package taldeto.fast.feature.privacy

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import taldeto.fast.component.ThemedDialog

@Composable
fun PrivacyDialog(
    privacyViewModel: PrivacyViewModel,
    content: @Composable () -> Unit
) {
    // Recomposes when the flag flips, so tapping agree swaps the dialog for the app content
    // without a restart.
    val accepted by privacyViewModel.accepted.collectAsState()
    if (accepted) {
        content()
    } else {
        val uriHandler: UriHandler = LocalUriHandler.current
        val scrollState: ScrollState = rememberScrollState()
        // An empty onDismiss keeps the dialog up until one of the two buttons is pressed.
        ThemedDialog(
            onDismissRequest = {},
            // The body is a composable function object; it is invoked inside a composable lambda, as
            // a class cannot stand in for a composable function type.
            content = { PrivacyDialogContent(scrollState, uriHandler, privacyViewModel)() }
        )
    }
}
