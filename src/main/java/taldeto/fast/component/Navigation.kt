/*
 * Draws a one-row top bar that shows either a title with right-aligned action icons or, when
 * search is both enabled and activated, a search text field with a cancel icon in place of them.
 * An optional back arrow comes first in both modes. The caller owns all state: the bar only reads
 * the SearchOptions flags and reports toggles through onActivatedChange, so the mode changes only
 * after the caller flips activated and the bar recomposes. In title mode the caller's actions,
 * plus an appended search action when search is enabled, are laid out as icon tiles after the
 * title.
 */
package taldeto.fast.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import com.composables.icons.lucide.X

import taldeto.android.util.getString
import taldeto.fast.R

/**
 * Passing null for onBack hides the arrow and narrows the bar's horizontal padding from 16dp to
 * 8dp.
 */
@Composable
fun NavigationTopBar(
    title: String,
    onBack: (() -> Unit)?,
    onTitleClick: () -> Unit,
    items: List<MenuActionData>,
    options: SearchOptions,
) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .background(colors.surface)
            .padding(horizontal = if (onBack == null) 8.dp else 16.dp, vertical = 5.dp)
            .fillMaxWidth()
            .height(53.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow is emitted before either branch below, so it keeps its place at the start
        // whether the title or the search field is shown.
        onBack?.let {
            Icon(
                imageVector = Lucide.ArrowLeft,
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .clickable(onClick = it)
            )
        }
        // Search mode needs both flags, so activated with enable false still shows the title and
        // adds no search action.
        if (options.enable && options.activated) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight is chained onto the caller's modifier, so the caller's modifiers
                // apply first, and the field takes all the width the cancel icon leaves.
                AppBarTextField(
                    options.value,
                    options.onValueChange,
                    options.hint,
                    options.modifier.weight(1f).padding(horizontal = 10.dp),
                    options.keyboardOptions,
                    options.keyboardActions,
                )
                // Inside this branch activated is true, so the click passes false and asks the
                // caller to leave search mode; the field's value is not cleared here.
                Icon(
                    imageVector = Lucide.X,
                    contentDescription = getString(R.string.cancel_search),
                    modifier = Modifier
                        .clickable { options.onActivatedChange(!options.activated) }
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .size(28.dp)
                )
            }
        } else {
            // With null indication and interaction source the title reacts to clicks without a
            // ripple.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, bottom = 10.dp)
                    .clickable(interactionSource = null, indication = null) { onTitleClick() },
                fontSize = 23.sp,
                textAlign = TextAlign.Center,
            )
            // This shadows the parameter with a mutable copy, so the search action can be appended
            // without changing the caller's list; it always lands last, at the right edge.
            val items = items.toMutableList()
            if (options.enable) {
                // This runs only when enable is true and activated is false, so the action passes
                // true and asks the caller to enter search mode.
                items.add(
                    MenuActionData(
                        title = getString(R.string.text_search),
                        iconImageVector = Lucide.Search,
                        action = { options.onActivatedChange(!options.activated) }
                    )
                )
            }
            // Row is inline, so this return leaves NavigationTopBar itself after the title, and no
            // icon box is added.
            if (items.isEmpty()) {
                return
            }
            // The weight fills the space after the title, and CenterEnd pushes the icon row to the
            // right edge.
            Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                Row {
                    // Each item gets an 8dp spacer before it, the first one included.
                    items.forEach { item ->
                        Spacer(modifier = Modifier.width(8.dp))
                        // This holds the icon tint and the next value the
                        // background colour: an active item is drawn inverted, surface-coloured on
                        // an onSurface tile, with 4dp extra padding.
                        val iconTint = if (item.isActive) {
                            MaterialTheme.colorScheme.surface
                        } else Color.Unspecified
                        val backgroundColor = if (item.isActive) {
                            MaterialTheme.colorScheme.onSurface
                        } else Color.Transparent
                        val padding = if (item.isActive) 4.dp else 0.dp
                        // An item may give a drawable resource, an image vector or both; each one
                        // present gets its own tile, and an item with neither adds only its
                        // spacer.
                        item.icon?.let {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(backgroundColor)
                                    .clickable(onClick = item.action)
                                    .padding(padding)
                            ) {
                                // With no iconSize the icon is 28dp, so the tile is 28+16 = 44dp
                                // wide and 28+8 = 36dp high, and an active item's 4dp per side
                                // makes it 52 by 44dp.
                                Icon(
                                    painter = painterResource(it),
                                    contentDescription = item.title,
                                    modifier = Modifier
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                                        .size((item.iconSize ?: 28).dp),
                                    tint = iconTint
                                )
                            }
                        }
                        // This builds the same tile as above from an ImageVector instead of a
                        // resource id.
                        item.iconImageVector?.let {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(backgroundColor)
                                    .clickable(onClick = item.action)
                                    .padding(padding)
                            ) {
                                Icon(
                                    imageVector = it,
                                    contentDescription = item.title,
                                    modifier = Modifier
                                        .padding(horizontal = 8.dp, vertical = 4.dp)
                                        .size((item.iconSize ?: 28).dp),
                                    tint = iconTint
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
