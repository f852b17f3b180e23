/*
 * Acts as either an engine-picked callback or a ConstraintLayout constrain block, chosen by index.
 * Both value and target are cast without checks, so a pair that does not match the index throws
 * ClassCastException.
 */
package taldeto.fast.feature.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import taldeto.fast.define.EngineInfo
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel

/**
 * Index 0: applies a picked engine to the [PluginPageCustomizeViewModel] in [target].
 * Otherwise: places a layout below the [ConstrainedLayoutReference] in [target], filling the parent.
 */
class EngineSelectConstrainAction(
    private val target: Any,
    private val index: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (index) {
            0 -> {
                val info = value as EngineInfo
                val model = target as PluginPageCustomizeViewModel
                model.updateDefaultEngine(info)
                // The loading flag is cleared only after updateDefaultEngine returns, so once it
                // reads false the new default engine is already set.
                model.loading.value = false
            }

            else -> {
                (value as ConstrainScope).apply {
                    // The top edge follows the reference's bottom, while bottom, start and end are
                    // pinned to the parent.
                    top.linkTo((target as ConstrainedLayoutReference).bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            }
        }
    }
}
