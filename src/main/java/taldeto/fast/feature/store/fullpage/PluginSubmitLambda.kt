/*
 * Routes a plugin toggle to a handler chosen by type.
 */
package taldeto.fast.feature.store.fullpage

import taldeto.fast.plugin.LocalPlugin

internal class PluginSubmitLambda(
	private val viewModel: Any,
	private val type: Int,
) : (LocalPlugin, Boolean) -> Unit {
	
	override fun invoke(
		plugin: LocalPlugin,
		isSelected: Boolean
	) {
		// Types 0 and 1 both call selectPlugin and ignore isSelected. They need a
		// PluginStoreViewModel or the cast throws. Other types call viewModel directly as the
		// toggle callback.
		when (type) {
			0 -> (viewModel as PluginStoreViewModel).run {
				selectPlugin(plugin)
			}
			
			1 -> (viewModel as PluginStoreViewModel).run {
				selectPlugin(plugin)
			}
			
			else -> (viewModel as (LocalPlugin, Boolean) -> Unit)(plugin, isSelected)
		}
	}
}
