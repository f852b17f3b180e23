package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState

// kind 0: clear the error and close the dialog; otherwise ask before leaving when there are changes
class DialogDismissAction(
    val activity: PluginManageActivity,
    val hasChanges: MutableState<Boolean?>,
    val showDialog: MutableState<Boolean>,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val vm = activity.vm
                // Clears the error, the change flag and the dialog together so the next time the
                // dialog opens it starts fresh.
                vm.errorMessage.value = null
                hasChanges.value = null
                showDialog.value = false
            }

            else -> {
                // hasChanges must be non-null here, or this throws. The kind 0 branch sets it to
                // null, so running kind 0 first and then this branch crashes.
                if (hasChanges.value!!) showDialog.value = true
                else activity.finish()
            }
        }
    }
}
