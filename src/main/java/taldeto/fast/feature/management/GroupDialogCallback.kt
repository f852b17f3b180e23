/*
 * Handles the result of a group dialog in one of two modes, chosen by constructor: adding a named
 * group, or applying a reordered group list and hiding the dialog. The kind value decides how the
 * untyped callback field and the incoming data are cast.
 */
package taldeto.fast.feature.management

import androidx.compose.runtime.MutableState
import taldeto.android.logger.debug
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup

// kind 0: add a new group unless the name is taken; otherwise apply a reordered group list
class GroupDialogCallback private constructor(
    val kind: Int,
    val activity: PluginManageActivity,
    val callback: Any
) : (Any?) -> Unit {

    /**
     * Kind 0 holds a dismiss function, and invoke then expects the data to be a String name.
     */
    constructor(dismiss: () -> Unit, activity: PluginManageActivity) : this(0, activity, dismiss)

    constructor(activity: PluginManageActivity, showDialog: MutableState<Boolean>) : this(1, activity, showDialog)

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val name = data as String
                @Suppress("UNCHECKED_CAST")
                (callback as () -> Unit)()
                val vm = activity.vm
                val isRepeat = vm.groups.value.any { it.groupName == name }
                if (isRepeat) {
                    showToast(getString(R.string.error_group_name_repeat))
                    return
                }
                vm.addGroup(name)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val reordered = data as List<LocalPluginGroup>
                @Suppress("UNCHECKED_CAST")
                (callback as MutableState<Boolean>).value = false
                activity.vm.groups.value = reordered
                activity.vm.updateDirty()
                debug("Updated group order via dialog", "ManageViewModel")
            }
        }
    }
}
