package taldeto.fast.component

/**
 * One row of a [GuideChecklistCard]: its label, whether the step is done, and what a tap does
 * (null: the row is not clickable).
 */
data class GuideChecklistStepConfig(
    val label: String,
    val isCompleted: Boolean,
    val onClick: (() -> Unit)? = null,
)
