/*
 * Holds three composable lambdas in static fields, so each instance is created once and can be
 * reused by any caller instead of being allocated anew. One draws a 32 dp settings icon centered
 * in a Box and tinted with the theme's primary color. The other two are RowScope contents for
 * button bodies. Each is an 18 dp plus icon followed by a string-resource label with 8 dp start
 * padding.
 */
package taldeto.fast.feature.llm.pages.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import compose.icons.FeatherIcons
import compose.icons.feathericons.Plus
import compose.icons.feathericons.Settings
import taldeto.fast.R

object ComposableSingletonsEnabledModelsPageKt {
    /**
     * The icon has no content description, so accessibility services skip it, and any label has to
     * come from the surrounding control.
     */
    @JvmField
    val settingsIconLambda: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = FeatherIcons.Settings,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }

    /**
     * The RowScope receiver lets this lambda serve as a button's content, where Icon and Text lay
     * out side by side.
     */
    @JvmField
    val plusTextButtonLambda: @Composable RowScope.() -> Unit =
        {
            Icon(
                imageVector = FeatherIcons.Plus,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Text(
                text = stringResource(R.string.llm_add_model),
                modifier = Modifier.padding(start = 8.dp),
            )
        }

    /**
     * Same layout as plusTextButtonLambda; only the string resource differs.
     */
    @JvmField
    val outlinedPlusButtonLambda: @Composable RowScope.() -> Unit =
        {
            Icon(
                imageVector = FeatherIcons.Plus,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Text(
                text = stringResource(R.string.llm_add_custom_model),
                modifier = Modifier.padding(start = 8.dp),
            )
        }
}
