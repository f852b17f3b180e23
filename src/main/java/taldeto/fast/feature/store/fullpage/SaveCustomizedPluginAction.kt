/*
 * Saves a user-entered deeplink plugin. If the form validates, it converts it to a plugin, queues
 * a form reset, selects the plugin, submits it to the store when public is checked, and logs an
 * analytics event. Invalid input does nothing.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.runtime.MutableState
import taldeto.android.analytics.Analytics
import taldeto.fast.bean.PluginType
import taldeto.fast.feature.store.base.UserInput
import taldeto.fast.feature.store.base.toDeeplinkPlugin

internal class SaveCustomizedPluginAction(
	private val storeViewModel: PluginStoreViewModel,
	private val textState: MutableState<UserInput>,
	private val isPublicChecked: MutableState<Boolean>,
	private val manuallyVm: ManuallyViewModel
) : () -> Unit {
	
	override fun invoke() {
		val text = textState.value
		val isPublic = isPublicChecked.value
		if (text.validateInput()) {
			val newPlugin = text.toDeeplinkPlugin()
			// The reset is only stored here. StoreActionLambda action 1 runs and clears pendingJob
			// after saving groups, so it must be set before selectPlugin.
			storeViewModel.pendingJob = {
				// Empties the form and closes it once the plugin's groups are saved.
				manuallyVm.input.value = UserInput("", null, "", "", emptyList())
				manuallyVm.submitting.value = false
			}
			storeViewModel.selectPlugin(newPlugin)
			// Handle submission to store if requested
			if (isPublic) {
				storeViewModel.submitToStoreAsync(newPlugin)
			}
			// share_to_store is sent as the string "true" or "false", and plugin_type as the
			// lowercase enum name.
			Analytics.track("save_customized_plugin", mapOf(
				"plugin_name" to newPlugin.pluginName,
				"plugin_app_name" to newPlugin.appName,
				"plugin_app_id" to newPlugin.appId,
				"plugin_deeplink" to newPlugin.deeplink,
				"plugin_replacement" to newPlugin.replacement,
				"plugin_type" to PluginType.DEEPLINK.name.lowercase(),
				"share_to_store" to isPublic.toString()
			))
		}
	}
	
}
