/*
 * Shows the crop hint only while nothing is selected.
 */
package taldeto.fast.feature.floatbar.image

class EmptyHintAlphaSetter(
    private val activity: FloatbarCircleCropActivity
) : (Boolean) -> Unit {
    override fun invoke(hasSelection: Boolean) {
        activity.hintView.alpha = if (hasSelection) 0f else 1f
    }
}
