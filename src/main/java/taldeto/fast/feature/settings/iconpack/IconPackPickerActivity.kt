/*
 * Hosts the icon pack picker: the activity obtains the view model, then sets Compose content that
 * wraps the picker in the app theme and a titled screen with a back action. The picker collects
 * the view model's flows as state and draws a lazy column of selectable pack rows; each tap calls
 * selectPack. Below the rows, a preview section shows app icons in a wrapping grid, and rows and
 * previews share one image helper.
 */
package taldeto.fast.feature.settings.iconpack

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import androidx.lifecycle.ViewModelProvider
import taldeto.fast.BaseActivity
import taldeto.fast.R
import taldeto.fast.component.Screen
import taldeto.fast.theme.appTheme

class IconPackPickerActivity : BaseActivity("IconPackPickerActivity") {

    /**
     * Assigned in onCreate before setContent, because the content reads it and a read before
     * assignment throws.
     */
    lateinit var viewModel: IconPackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained through ViewModelProvider, so a configuration change hands back the same
        // instance with its flows' values intact.
        viewModel = ViewModelProvider(this)[IconPackViewModel::class]
        setContent {
            // Theme flags are fixed here, so this screen is light, without dynamic colour or high
            // contrast.
            appTheme(
                darkTheme = false,
                dynamicColor = false,
                highContrast = false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    Screen(
                        name = stringResource(id = R.string.icon_pack_settings_title),
                        onBack = remember(this@IconPackPickerActivity) {
                            // Keyed on the activity, so the back handler is built once per
                            // activity instead of on each recomposition; it adapts the action into
                            // a function returning Unit.
                            IconPackPickerAction(this@IconPackPickerActivity, 0).let { action -> { action.invoke(); Unit } }
                        }
                    ) { padding ->
                        IconPackPickerContent(padding, viewModel)
                    }
                }
            }
        }
    }
}

/**
 * The picker: a "default" row that resets to the system icons, one row per installed icon pack
 * with the chosen one checked, and a preview of the user's apps with their icons resolved through
 * the current choice.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun IconPackPickerContent(padding: PaddingValues, viewModel: IconPackViewModel) {
    // Each flow is collected as Compose state, so a new value on any of them recomposes this
    // function and rebuilds the list.
    val packs by viewModel.packList.collectAsState()
    val refreshing by viewModel.refreshing.collectAsState()
    val selectedPack by viewModel.selectedPack.collectAsState()
    val previews by viewModel.previews.collectAsState()
    val previewing by viewModel.previewing.collectAsState()
    LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
        item {
            // The default row counts as chosen when the stored pack is null or empty, and clicking
            // it passes null to clear the choice.
            IconPackRow(stringResource(R.string.default2), null, selectedPack.isNullOrEmpty()) {
                viewModel.selectPack(null)
            }
        }
        // With no packs and a refresh running, the empty text is held back and only the loading
        // footer below appears.
        if (packs.isEmpty() && !refreshing) {
            item(content = ComposableSingletonsIconPackPickerActivity.emptyListItem)
        }
        // Keyed by package name so a row keeps its identity when the list reorders; the lazy
        // column requires these keys to be unique.
        items(packs, key = { it.info.packageName }) { item ->
            IconPackRow(item.info.label, item.info.previewIcon, item.isSelected) {
                viewModel.selectPack(item.info.packageName)
            }
        }
        // Unlike the list builder's footer, this one also shows while the pack list is empty.
        if (refreshing) {
            item(content = ComposableSingletonsIconPackPickerActivity.loadingMoreItem)
        }
        item {
            Text(
                text = stringResource(R.string.iconpack_preview_title),
                modifier = Modifier.padding(start = 20.dp, top = 16.dp, bottom = 8.dp),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary
            )
            // The spinner shows only while previews is still empty; once icons exist, a running
            // preview leaves them on screen without a spinner.
            if (previewing && previews.isEmpty()) {
                CircularProgressIndicator(modifier = Modifier.padding(20.dp))
            }
            // Each cell is 76dp wide with 6dp padding, leaving 64dp for the 44dp icon and the
            // one-line, ellipsized name; the grid sits in one lazy item, so all previews compose
            // together.
            FlowRow(modifier = Modifier.padding(horizontal = 12.dp)) {
                previews.forEach { preview ->
                    Column(
                        modifier = Modifier.width(76.dp).padding(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DrawableImage(preview.drawable, Modifier.size(44.dp))
                        Text(preview.appName, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
    }
}

@Composable
private fun IconPackRow(label: String, icon: Drawable?, selected: Boolean, onClick: () -> Unit) {
    // The whole row is the click target with radio semantics, and the radio button below has no
    // handler, so a tap is handled once, by the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DrawableImage(icon, Modifier.size(36.dp))
        Spacer(Modifier.width(14.dp))
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        RadioButton(selected = selected, onClick = null)
    }
}

@Composable
private fun DrawableImage(drawable: Drawable?, modifier: Modifier) {
    // A missing drawable becomes an empty box with the same modifier, so a row without an icon
    // still reserves its 36dp slot and labels stay aligned.
    if (drawable == null) {
        Box(modifier)
    } else {
        Image(painter = rememberDrawablePainter(drawable), contentDescription = null, modifier = modifier)
    }
}
