/*
 * Renders one engine row: the name, a tinted badge with the group size when the engine is a group,
 * the icon, and a check mark when it matches the chosen engine. A click anywhere on the row
 * reports the item through onSelected.
 */
package taldeto.fast.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import taldeto.fast.R
import taldeto.fast.define.EngineType
import taldeto.fast.feature.main.WrappedEngineInfo

@Composable
internal fun LazyItemScope.EngineItemContent(
    onSelected: (WrappedEngineInfo) -> Unit,
    engines: List<WrappedEngineInfo>,
    index: Int,
    info: WrappedEngineInfo?
) {
    // index must lie within engines, or this lookup throws.
    val item = engines[index]

    ListItem(
        headlineContent = {
            Text(
                text = buildAnnotatedString {
                    append(item.engineInfo.name)

                    if (item.engineInfo.type == EngineType.GROUP) {
                        append(" ")

                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.onPrimary,
                                fontSize = 14.sp,
                                background = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                            )
                        ) {
                            // The leading space inside the styled span pads the tinted background,
                            // while the plain space appended before it separates the badge from
                            // the name.
                            append(" Group of ${item.groupSize} plugins")
                        }
                    }
                }
            )
        },

        modifier = Modifier.clickable { onSelected(item) },

        leadingContent = {
            DrawableIcon(drawable = item.icon, size = 26f)
        },
        trailingContent = {
            if (item.engineInfo == info?.engineInfo) {
                // The match compares engineInfo values rather than the wrappers, so a different
                // wrapper around an equal engineInfo still gets the check.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = stringResource(R.string.selected),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    )
}
