/*
 * Holds one stored composable lambda that draws a Switch with the file-filter-enabled label, the
 * value true and a remembered value from a_2(29).
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import taldeto.fast.R
import taldeto.fast.feature.task.component.Switch

/**
 * Because a_2(29) is called inside remember, it runs on first composition and recompositions reuse
 * the stored result.
 */
internal val checkboxLambda: @Composable () -> Unit =
    @Composable { Switch(Modifier, stringResource(R.string.management_file_filter_enabled), true, remember { io.ktor.client.a_2(29) }) }
