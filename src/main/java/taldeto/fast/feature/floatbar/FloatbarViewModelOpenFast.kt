/*
 * Starts the clipboard activity from the application context and marks the launch as coming from
 * the floatbar.
 */
package taldeto.fast.feature.floatbar

import android.content.Intent
import taldeto.android.util.ContextUtil
import taldeto.fast.clipboard.CommonClipboardActivity

internal fun FloatbarViewModel.openFastBody() {
    val app = ContextUtil.application
    val intent = Intent(app, CommonClipboardActivity::class.java).apply {
        // The application context is not an activity, so starting an activity from it needs a new
        // task.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("source", "FLOATBAR")
    }
    app.startActivity(intent)
}
