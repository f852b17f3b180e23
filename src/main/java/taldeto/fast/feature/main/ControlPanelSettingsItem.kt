/*
 * Draws the control panel's settings entry. It shows the stock app icon while no avatar is known
 * and the avatar image otherwise, and both forms open SettingsActivity when clicked.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import taldeto.android.ui.image.SimpleImage
import taldeto.fast.R

@Composable
fun LazyItemScope.ControlPanelSettingsItem(
    mainVm: MainViewModel,
    hostActivity: AppCompatActivity
) {
    // collectAsState re-runs this composable each time the avatar flow emits, which switches
    // between the two forms.
    val avatarUrl = mainVm.avatarFlow.collectAsState().value
    // A null URL and an empty URL both count as no avatar.
    if (avatarUrl.isNullOrEmpty())
        ControlPanelItem(
            Modifier.animateItem(),
            "",
            iconRes = R.drawable.app_pic,
            data = Unit,
            selected = false,
            onClick = ControlPanelSettingsClick(hostActivity)
        )
    else
        SimpleImage(
            Modifier.clickable(
                onClick = ControlPanelSettingsAction(hostActivity)
            ),
            itemSize.dp - 2.dp,
            itemSize.dp - 2.dp,
            model = avatarUrl
        )
}
