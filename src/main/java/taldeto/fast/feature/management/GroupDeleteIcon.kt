/*
 * Draws the delete glyph for one group, with a content description built from a string resource
 * formatted with that group's name, so screen readers name the group.
 */
package taldeto.fast.feature.management

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.fast.R
import taldeto.fast.kv.LocalPluginGroup

@Composable
internal fun GroupDeleteIcon(group: LocalPluginGroup) {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(R.string.delete_group_content_description, group.groupName)
    )
}
