/*
 * Runs one of four store-screen actions chosen by an integer code. 0 clears the editing state, 1
 * saves the edited plugin's group membership, 2 finishes the activity, and any other code marks
 * the manual form as submitting.
 */
package taldeto.fast.feature.store.fullpage

import kotlinx.coroutines.flow.update
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

internal class StoreActionLambda(
	private val activity: PluginStoreActivity,
	private val action: Int,
) : () -> Unit {
	
	override fun invoke() {
		when (action) {
			0 -> {
				activity.storeVm.editingPlugin.update { EditingPluginData(null, emptyList()) }
			}
			
			1 -> {
				val storeViewModel = activity.storeVm
				val allGroups = PluginsManagerV2.loadGroups()
				val target = storeViewModel.editingPlugin.value.editingPlugin
				if (target != null) {
					// Names of groups whose flag is true.
					val selectedGroups = storeViewModel.editingPlugin.value.allGroups
						.filter { it.second }
						.map { it.first }
					// Add the plugin to newly selected groups and remove it from deselected ones
					PluginsManagerV2.saveSelectedPlugins(
						allGroups.map { group ->
							val currentInGroup =
								group.plugins.any { it.pluginId == target.pluginId }
							val selectedToBeInGroup = selectedGroups.any { it == group.groupName }
							// Only groups whose membership changes are rebuilt. For example, if
							// the plugin is in group A but A is deselected, A is copied without
							// it. If it is absent from a newly selected B, B is copied with it
							// appended.
							if (currentInGroup != selectedToBeInGroup) {
								if (!currentInGroup)
									LocalPluginGroup(
										group.groupName,
										group.plugins.toMutableList().apply { add(target) }
									)
								else
									LocalPluginGroup(
										group.groupName,
										group.plugins.filter { it.pluginId != target.pluginId }.toMutableList()
									)
							} else group
						}
					).onSuccess {
						showToast(getString2(R.string.groups_saved))
					}.onFailure {
						showToast(getString2(R.string.groups_save_failed, it.message ?: ""))
					}
				}
				// Runs even when target is null. It is cleared right after so it fires only once,
				// and then editing is reset and installed plugins are refreshed.
				activity.storeVm.pendingJob?.invoke()
				activity.storeVm.pendingJob = null
				activity.storeVm.editingPlugin.update { EditingPluginData(null, emptyList()) }
				activity.storeVm.refreshInstalledPlugins()
			}
			
			2 -> {
				activity.finish()
			}
			
			else -> {
				activity.manuallyVm.submitting.value = true
			}
		}
	}
}
