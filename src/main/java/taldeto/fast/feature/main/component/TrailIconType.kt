/*
 * Maps each trailing action of the input bar to what is drawn for it. Each entry holds an optional
 * vector icon and an optional resource id, and every entry passes null for the resource id, so
 * callers must handle a null icon.
 */
package taldeto.fast.feature.main.component

import androidx.compose.ui.graphics.vector.ImageVector
import com.composables.icons.lucide.ArrowUp
import com.composables.icons.lucide.History
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus
import com.composables.icons.lucide.X

/**
 * The trailing icon of the input bar: clear the text, open the history, a parse in progress
 * (drawn as a spinner, so no icon), send the typed task, or add a task.
 */
enum class TrailIconType(val icon: ImageVector?, val iconRes: Int?) {
    CLEAR(Lucide.X, null),
    HISTORY(Lucide.History, null),
    PROCESSING(null, null),
    SEND_TASK(Lucide.ArrowUp, null),
    ADD_TASK(Lucide.Plus, null),
}
