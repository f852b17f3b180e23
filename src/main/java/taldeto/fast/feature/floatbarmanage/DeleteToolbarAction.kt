/*
 * Deletes one toolbar through FloatbarManager. On success, it reloads mutableConfigs from the
 * manager so the list drops the removed entry, then shows a toast and logs the id.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.fast.R

/**
 * Removes the toolbar by id. A false result or an exception is reported through
 * mutableErrorMessage instead of being thrown.
 */
internal class DeleteToolbarAction(
    private val model: FloatbarManageViewModel,
    private val toolbarId: String,
) {
    suspend fun run() {
        try {
            // When this returns false, mutableConfigs keeps its previous list and only the error
            // message changes.
            if (FloatbarManager.removeToolbar(toolbarId)) {
                model.mutableConfigs.value = FloatbarManager.getAllToolbars()
                showToast(ContextUtil.getContext().getString(R.string.toolbar_deleted))
                info(ContextUtil.getContext().getString(R.string.toolbar_deleted_with_id, toolbarId), model.tag)
            } else {
                model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.delete_toolbar_failed)
            }
        } catch (e: Exception) {
            // The exception message goes into both the warning log and the error the UI shows.
            warn(ContextUtil.getContext().getString(R.string.delete_toolbar_failed_with_error, e.message), model.tag)
            model.mutableErrorMessage.value = ContextUtil.getContext().getString(R.string.delete_toolbar_failed_with_error, e.message)
        }
    }
}
