/*
 * Maps an integer action code to a floatbar operation when the object is invoked as a no-argument
 * function. Codes 0 to 2 refresh the island state and 3 opens the fast body. Code 4 flips
 * persistentBallEnabled in the global config, saves it, publishes it to the accessibility flow and
 * refreshes the overlay. Any other code resets plugin state.
 */
package taldeto.fast.feature.floatbar.components

import kotlinx.coroutines.flow.update
import taldeto.fast.feature.floatbar.FloatbarDelegate
import taldeto.fast.feature.floatbar.FloatbarViewModel
import taldeto.fast.feature.floatbar.GlobalAccessibilityFlow
import taldeto.fast.feature.floatbar.openFastBody
import taldeto.fast.feature.floatbar.floatbarState
import taldeto.fast.feature.floatbarmanage.FloatbarManager

/**
 * 按 action 编号执行对应的 FloatbarViewModel 操作
 */
class FloatbarViewModelAction(
    private val viewModel:FloatbarViewModel,
    private val action:Int
):()->Unit
{
    override fun invoke() {
        when(action)
        {
            0 ->viewModel.updateIslandState()
            1 ->viewModel.updateIslandState()
            2 ->viewModel.updateIslandState()
            3->{
                viewModel.openFastBody()
            }
            4->{
                try {
                    val oldConfig = FloatbarManager.getGlobalConfig()
                    val newConfig = oldConfig.copy(
                        persistentBallEnabled = !oldConfig.persistentBallEnabled
                    )
                    FloatbarManager.saveGlobalConfig(newConfig)
                    GlobalAccessibilityFlow.accessibilityEnabled.update { newConfig.persistentBallEnabled }
                    FloatbarDelegate.refreshOverlayByGlobalConfig()
                } catch (e: Exception) {

                } finally {
                    // This runs whether or not the toggle throws, so the menu closes even when
                    // saving or refreshing fails.
                    floatbarState.update { it.copy(showMenu = false) }
                }
            }
            else ->viewModel.resetPluginState()
        }

    }
}
