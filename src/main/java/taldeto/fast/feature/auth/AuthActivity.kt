/*
 * Hosts the authentication flow: it gets an AuthViewModel, then mounts a themed screen whose body
 * renders AuthNavigation with that view model. The activity finishes when the back action fires or
 * when AuthNavigation reports a sign-in, so the caller regains control either way.
 */
package taldeto.fast.feature.auth

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.ThemedScreen

class AuthActivity : BaseActivity("AuthActivity") {

    /**
     * Assigned in onCreate before setContent reads it; any earlier access throws because the
     * lateinit field has no value yet.
     */
    private lateinit var authViewModel: AuthViewModel

    /**
     * Initializes the activity and sets the content for the screen.
     * Responsible for onCreate logic: ViewModel creation and UI mounting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the ViewModel for this activity
        authViewModel = ViewModelProvider(this).get(AuthViewModel::class)

        setContent {
            ThemedScreen(
                name = getString(R.string.title_activity_auth),
                onBack = this::finish,
                menuActions = emptyList(),
                content = { innerPadding ->
                Box(
                    modifier = Modifier.padding(innerPadding)
                ) {
                    // Passing finish as the success callback makes sign-in exit the activity the
                    // same way back does.
                    AuthNavigation(
                        onAuthSuccess = this@AuthActivity::finish,
                        viewModel = authViewModel
                    )
                }
            })
        }
    }
}
