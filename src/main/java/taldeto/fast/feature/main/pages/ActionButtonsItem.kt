/*
 * Adds one fixed item at the end of a lazy list that holds ActionButtons for the given activity,
 * centred in a full-width row with 20dp of space above and below.
 */
package taldeto.fast.feature.main.pages

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 列表底部的操作按钮行。
 */
internal fun LazyListScope.actionButtonsItem(activity: AppCompatActivity) {
    // The constant key keeps this row's identity stable while the group items ahead of it are
    // added or removed.
    item(key = "action_buttons", contentType = "action_buttons") {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            ActionButtons(activity)
        }
    }
}
