/*
 * Fills a LazyListScope with one item per plugin. Each item wraps a row built from that plugin,
 * the shared items list and onAction.
 */
package taldeto.fast.plugin

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Content of the remote plugins list: one lazy item per plugin. */
class RemotePluginsLazyBlock(
    val plugins: List<*>,
    val items: List<*>,
    val onAction: Function2<*, *, *>,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val scope = o as LazyListScope
        // The cast is unchecked, so an element that is not a LocalPlugin fails only when the loop
        // reaches it.
        @Suppress("UNCHECKED_CAST")
        for (plugin in plugins as List<LocalPlugin>) {
            val content = `LocalPickerComponentKt$RemotePluginsBlock$1$1$1$1`(plugin, items, onAction)
            scope.item(content = ComposableLambdaImpl(1077392, content, true))
        }
        return Unit
    }
}
