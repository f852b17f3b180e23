/*
 * Keeps three fixed 18dp toolbar icons as composable lambdas in a singleton, so each val is
 * created once and callers pass the same instance on every composition. Colours and labels are
 * read only when a lambda runs, so they follow the current theme and locale even though the lambda
 * itself never changes.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.Info
import compose.icons.feathericons.Settings
import compose.icons.feathericons.X
import taldeto.fast.R

/**
 * LlmToolbar 组件的 lambda 缓存
 */
object LlmToolbarLambdas {
    /**
     * Close uses the error colour, info uses onSurfaceVariant and settings uses primary. Here
     * contentDescription comes from string resources, unlike the hard-coded labels in the other
     * lambda objects.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.X,
            contentDescription = stringResource(R.string.close),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    val infoIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.Info,
            contentDescription = stringResource(R.string.info),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val settingsIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.Settings,
            contentDescription = stringResource(R.string.settings),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
