/*
 * Runs one of three page actions, chosen by kind. Kind 0 marks the recents-lock keep-alive step
 * done and asks the accessibility service to open the recents screen. Kind 1 dismisses onboarding
 * and saves that state. Any other value closes the plugin selection card.
 */
package taldeto.fast.feature.floatbarmanage.pages

import android.accessibilityservice.AccessibilityService
import taldeto.android.logger.error
import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.saveOnboardingState
import taldeto.fast.feature.floatbarmanage.OnboardingState
import taldeto.fast.feature.floatbarmanage.model.KeepAliveStep

class PageActionHandler(
    val viewModel: FloatbarManageViewModel,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.updateKeepAliveStep(KeepAliveStep.RECENTS_LOCK, true)
                val context = ContextUtil.application
                context.getString(R.string.keep_alive_recents_hint).showToast()
                // serviceRef may hold no service; in that case an error is logged and the result
                // counts as failure, so a manual-instruction toast follows the first hint.
                val service = AccessibilityController.serviceRef.get()
                val success = service?.performGlobalAction(
                    AccessibilityService.GLOBAL_ACTION_RECENTS
                ) ?: run {
                    "Accessibility service not connected".error("AccessibilityController")
                    false
                }

                if (!success) {
                    context.getString(R.string.keep_alive_recents_manual).showToast()
                }
            }
            1 -> {
                // The same copy, with its other fields taken from readOnboardingState, is
                // published to mutableOnboardingState and then saved.
                val ob = viewModel.readOnboardingState().copy(isDismissed = true)
                viewModel.mutableOnboardingState.value = ob
                viewModel.saveOnboardingState(ob)
            }
            else -> {
                viewModel.mutablePluginSelectionCard.value = null
            }
        }
    }
}
