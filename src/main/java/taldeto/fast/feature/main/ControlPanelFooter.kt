/*
 * Draws the bottom of the control panel: a settings entry, a fixed 8dp gap, then either the
 * signed-in avatar or a person icon. Each tap calls activityAction with a different sign code.
 */
package taldeto.fast.feature.main

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Activity
import com.composables.icons.lucide.Lucide
import taldeto.android.ui.image.SimpleImage
import taldeto.android.util.getString2
import taldeto.fast.R

/**
 * 控制面板底部：設定按鈕，以及使用者頭像或登入入口。
 */
@Composable
internal fun LazyItemScope.ControlPanelFooter(activity: AppCompatActivity, mainViewModel: MainViewModel) {
    // Unit is passed as itemData and isSelected is fixed to false, so this entry never shows as
    // selected.
    ControlPanelItem(Modifier.animateItem(), getString2(R.string.settings), icon = Lucide.Activity, itemData = Unit, isSelected = false, onClick = {
        activityAction(activity, activityNewSettingsSignCode)
    })
    Spacer(Modifier.size(8.dp))

    val avatar = mainViewModel.avatarFlow.collectAsState()
    // A null or empty avatar URL shows the person icon, whose tap passes activityGoSignCode. Any
    // non-empty URL shows the image at itemSize minus 2dp, whose tap passes
    // activityNewMainSignCode.
    if (!avatar.value.isNullOrEmpty()) {
        SimpleImage(modifier = Modifier.clickable {
            activityAction(activity, activityNewMainSignCode)
        }, itemSize - 2.dp, url = avatar.value!!)
    } else ControlPanelItem(Modifier.animateItem(), "", iconRes = R.drawable.person, itemData = Unit, isSelected = false, onClick = {
        activityAction(activity, activityGoSignCode)
    })
}
