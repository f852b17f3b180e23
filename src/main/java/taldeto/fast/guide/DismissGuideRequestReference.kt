/*
 * Exposes the view model's guide-dismiss request as a no-argument function object for callers.
 */
package taldeto.fast.guide

import taldeto.fast.UserGuideViewModel

internal class DismissGuideRequestReference(
    private val viewModel: UserGuideViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onDismissGuideRequest()
    }
}
