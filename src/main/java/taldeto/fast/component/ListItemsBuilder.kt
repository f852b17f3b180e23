/*
 * Builds lazy-list content for one of two screens, chosen by which public constructor is used. The
 * first adds one fixed header item and then one engine row per element. The second emits one row
 * per element, with content type and row content from the selected-items helpers. The private
 * constructor records kind, so config can be cast back to the type that constructor accepted.
 */
package taldeto.fast.component

import androidx.compose.foundation.lazy.LazyListScope
import taldeto.fast.feature.main.WrappedEngineInfo

/**
 * Lazy column content: kind 0 lists engines after a header item, kind 1 lists the
 * selected items of a dual column selector.
 */
class ListItemsBuilder private constructor(
    val kind: Int, val items: List<*>, val onSelect: (Any?) -> Unit, val config: Any?
) : (LazyListScope) -> Unit {

    constructor(items: List<*>, onSelect: (Any?) -> Unit, config: WrappedEngineInfo) :
        this(0, items, onSelect, config)

    constructor(items: List<*>, config: DualColumnSelectorConfig, onSelect: (Any?) -> Unit) :
        this(1, items, onSelect, config)

    override fun invoke(p1: LazyListScope) {
        when (kind) {
            0 -> {
                p1.item(content = engineItemLambda)

                p1.items(
                    count = items.size,
                    itemContent = EngineItemContent(
                        items,
                        onSelect,
                        config as WrappedEngineInfo
                    )
                )
            }

            else -> {
                // The same items list is passed twice, both as the rows to show and as the content
                // helper's second list argument.
                p1.items(
                    count = items.size,
                    contentType = SelectedItemsKeyLambda(items),
                    itemContent = SelectedItemsContentLambda(
                        items,
                        config as DualColumnSelectorConfig,
                        items,
                        onSelect
                    )
                )
            }
        }
    }
}
