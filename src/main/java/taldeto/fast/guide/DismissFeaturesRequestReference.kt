/*
 * Wraps the view model's guide-dismiss handler as a reusable no-argument callback object.
 */
package taldeto.fast.guide

import taldeto.fast.UserGuideViewModel

internal class DismissFeaturesRequestReference(
    private val viewModel: UserGuideViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onDismissGuideRequest()
    }
}
