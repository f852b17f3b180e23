/*
 * Renders the account section of the settings screen from MeViewModel state flows. When signed in,
 * it shows the user's avatar and email with a sign-out button and a confirmation dialog driven by
 * logoutStatus. When signed out, it shows a sign-in row, a sign-up button and a blocking progress
 * dialog while loading is true. Sign-in and sign-up are handed to the activity; if it is null,
 * those taps do nothing.
 */
package taldeto.fast.feature.settings.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.component.SimpleButton
import taldeto.fast.component.SimpleConfirmDialog
import taldeto.fast.feature.settings.LogoutDialogStatus
import taldeto.fast.feature.settings.MeViewModel
import taldeto.fast.feature.settings.SettingsActivity

@Composable
fun UserArea(activity: SettingsActivity?, vm: MeViewModel) {
	val loggedIn by vm.loggedIn.collectAsState()

	if (loggedIn) {
		val showLogout by vm.logoutStatus.collectAsState()

		// The dialog shows for every status except HIDE, and the fourth argument is true only
		// while the status is LOGOUT_ING. Cancel calls logout(true) and confirm calls logout()
		// with no argument, so the two behave as MeViewModel defines.
		if (showLogout != LogoutDialogStatus.HIDE) {
			SimpleConfirmDialog(
				stringResource(R.string.sign_out),
				stringResource(R.string.sign_out_tip),
				stringResource(R.string.continue_sign_out),
				showLogout == LogoutDialogStatus.LOGOUT_ING,
				stringResource(R.string.cancel),
				onCancel = { vm.logout(true) },
				onConfirm = { vm.logout() },
			)
		}

		// The user may be null: the avatar is then passed as null and the email falls back to an
		// empty string.
		val user by vm.user.collectAsState()

		SettingsCard {
			ImageTitleRow(
				user?.avatar,
				user?.email ?: "",
				onClick = {}) {
				// This button calls the same logout() as the dialog's confirm action; the row's
				// own onClick does nothing.
				SimpleButton(text = getString2(R.string.sign_out), enabled = true, selected = false) {
					vm.logout()
				}
			}
		}
	} else {
		val loading by vm.loading.collectAsState()

		if (loading) {
			// Back press and outside taps cannot close this dialog; only clearing loading removes
			// it.
			Dialog(
				onDismissRequest = { vm.loading.value = false },
				properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
			) {
				progressIndicator()
			}
		}

		SettingsCard {
			ImageTitleRow(
				null,
				getString2(R.string.account_sign_in),
				onClick = { activity?.signIn() },
			) {
				SimpleButton(text = getString2(R.string.sign_up), enabled = true, selected = false) {
					activity?.signUp()
				}
			}
		}
	}
}
