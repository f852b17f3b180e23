/*
 * Builds the three-step onboarding checklist card: granting permission, configuring plugins and
 * learning quick summon. Completion of the first step comes from isPermissionGranted, and the
 * other two come from OnboardingState. Each step's click and the card's close action are passed
 * straight through to the caller's callbacks.
 */
package taldeto.fast.feature.floatbarmanage.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import taldeto.fast.R
import taldeto.fast.component.GuideChecklistCard
import taldeto.fast.component.GuideChecklistStepConfig
import taldeto.fast.feature.floatbarmanage.OnboardingState

/**
 * This composable holds no state, so a step shows as complete only after the caller passes changed
 * values in.
 */
@Composable
fun OnboardingGuide(
    onboardingState: OnboardingState,
    isPermissionGranted: Boolean,
    onPermissionClick: () -> Unit,
    onPluginConfigClick: () -> Unit,
    onQuickSummonClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    GuideChecklistCard(
        title = stringResource(id = R.string.guide_title),
        items = listOf(
            GuideChecklistStepConfig(
                label = stringResource(id = R.string.guide_permission),
                isCompleted = isPermissionGranted,
                onClick = onPermissionClick
            ),
            GuideChecklistStepConfig(
                label = stringResource(id = R.string.guide_plugin_config),
                isCompleted = onboardingState.hasConfiguredPlugins,
                onClick = onPluginConfigClick
            ),
            GuideChecklistStepConfig(
                label = stringResource(id = R.string.guide_quick_summon),
                isCompleted = onboardingState.hasLearnedQuickSummon,
                onClick = onQuickSummonClick
            ),
        ),
        modifier = modifier,
        onClose = onDismiss,
    )
}
