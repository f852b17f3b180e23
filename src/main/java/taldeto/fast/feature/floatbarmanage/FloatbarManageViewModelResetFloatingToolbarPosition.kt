/*
 * Clears the saved floating-toolbar window position and toasts the outcome, toasting the exception
 * message if clearing fails; it touches no view-model state.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.floatingcompose.FloatingWindowPositionStorage
import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.fast.R

internal fun resetFloatingToolbarPosition() {
    try {
        FloatingWindowPositionStorage.clearPosition(FloatingWindowPositionStorage.WindowType.FLOATBAR)
        showToast(ContextUtil.getApplication().getString(R.string.floating_toolbar_reset))
    } catch (e: Exception) {
        showToast(ContextUtil.getApplication().getString(R.string.floatbar_config_save_failed_toast, e.message))
    }
}
