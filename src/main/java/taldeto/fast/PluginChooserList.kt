/*
 * Fills a lazy list with one header item showing the title, then one item per plugin in list
 * order, each passing clicks to onPluginSelected.
 */
package taldeto.fast

import androidx.compose.foundation.lazy.LazyListScope
import taldeto.fast.plugin.LocalPlugin

class PluginChooserList(
    val title: String,
    val plugins: List<LocalPlugin>,
    val onPluginSelected: (LocalPlugin) -> Unit,
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    scope.item {
      PluginsChosenHeader(title = title)
    }
    plugins.forEach { plugin ->
      scope.item {
        PluginChoiceItem(plugin = plugin, onClick = onPluginSelected)
      }
    }
  }
}
