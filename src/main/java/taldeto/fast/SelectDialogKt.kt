/*
 * Builds a dialog that shows the input text in a dashed box above a scrollable plugin list and
 * reports the tapped plugin through onSelected. PluginSelectionDialog places PluginsChosenBox in a
 * translucent Surface inside a Dialog. PluginsChosenBox lays out one header item and one lazy item
 * per plugin, each drawn by PluginItem. Choosing a plugin does not close the dialog here; the
 * caller decides that, and dismissal is reported only through onDismissRequest.
 */
@file:JvmName("SelectDialogKt")

package taldeto.fast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.dashedBorder
import taldeto.fast.component.secondaryFamily
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.resolvePluginIcon

@Composable
private fun PluginsChosenBox(
    input: String?,
    plugins: List<LocalPlugin>,
    onSelected: (LocalPlugin) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
    ) {
        item {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                val title = stringResource(R.string.choose_processer)
                // Null or empty input falls back to the choose_processer title, so a call with ""
                // shows the title. Longer text is cut after three lines with an ellipsis.
                Text(
                    text = input.takeIf { it.isNullOrEmpty().not() } ?: title,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                        .dashedBorder(
                            dashWidth = 1.dp,
                            color = Color.Gray,
                            cornerRadius = 6.dp,
                        )
                        .padding(10.dp),
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontFamily = secondaryFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
        }
        // Each plugin becomes its own lazy item, composed only when scrolled into view. No keys
        // are given, so items are identified by position.
        plugins.forEach {
            item {
                PluginItem(it, onSelected)
            }
        }
    }
}

@Composable
private fun PluginItem(it: LocalPlugin, onSelected: (LocalPlugin) -> Unit) {
    // Both the Row and the Text handle clicks. A tap on the name reaches the Text's handler and a
    // tap on the icon reaches the Row's, so each tap calls onSelected once.
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .clickable {
                onSelected(it)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon is drawn only when resolvePluginIcon returns non-null, otherwise the row starts
        // with the name. The inner `it` shadows the plugin only inside this block.
        resolvePluginIcon(it)?.let {
            DrawableIcon(
                drawable = it,
            )
        }
        // Here `it` is the LocalPlugin parameter again, so the name and the click both refer to
        // the plugin.
        Text(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 15.dp).fillMaxSize(1f).wrapContentSize().clickable { onSelected(it) },
            text = it.pluginName,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun PluginSelectionDialog(
    input: String,
    plugins: List<LocalPlugin>,
    onSelected: (LocalPlugin) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Dialog forwards back presses and taps outside the content to onDismissRequest.
    Dialog(onDismissRequest) {
        Surface(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.background.copy(alpha = 0.9f),
        ) {
            PluginsChosenBox(
                input,
                plugins,
                onSelected,
            )
        }
    }
}
