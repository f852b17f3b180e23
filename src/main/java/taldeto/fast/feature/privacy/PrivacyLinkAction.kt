package taldeto.fast.feature.privacy

import androidx.compose.ui.platform.UriHandler

/**
 * Kind 0 opens the user agreement; every other kind opens the privacy page.
 */
class PrivacyLinkAction(
    private val uriHandler: UriHandler,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> uriHandler.openUri("https://app.example/user-agreement")
            else -> uriHandler.openUri("https://app.example/privacy")
        }
    }
}
