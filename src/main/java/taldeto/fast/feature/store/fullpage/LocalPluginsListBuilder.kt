/*
 * Fills a lazy list with one item per local plugin, then adds footer items based on the loading,
 * end-of-data and error flags read when the builder is invoked.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import taldeto.fast.plugin.LocalPlugin

internal class LocalPluginsListBuilder(
	private val plugins: List<LocalPlugin>,
	private val allGroups: List<Pair<String, Boolean>>,
	private val onPluginToggle: (LocalPlugin, Boolean) -> Unit,
	private val pluginLoading: MutableState<Boolean>,
	private val noMoreData: MutableState<Boolean>,
	private val error: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
	
	override fun invoke(scope: LazyListScope) {
		plugins.forEach { plugin ->
			scope.item {
				localPluginItem(plugin, allGroups, onPluginToggle)
			}
		}
		// Footer items, only while not loading
		if (!pluginLoading.value) {
			// Once loading stops, the end-of-data item needs noMoreData and the footer item needs
			// no error, so both can show together.
			if (noMoreData.value) {
				scope.item(content = storeItemLambda)
			}
			if (!error.value) {
				scope.item(content = storeItemFooterLambda)
			}
		}
	}
}
