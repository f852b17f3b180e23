/*
 * Shows a modal bottom sheet with one clickable text row per item. SimpleBottomSheet goes through
 * the items in list order and renders a BottomSheetItem for each one. Each row's click runs that
 * item's own action and then the sheet's dismiss callback, so choosing any row also closes the
 * sheet.
 */
package taldeto.fast.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * BottomSheetItem composable.
 * 
 * @param text Parameter from kotlin.String type.
 * @param onClick Callback triggered after click.
 */
@Composable
fun BottomSheetItem(
  text: String,
  onClick: () -> Unit,
) {
  // The click handler sits on the whole ListItem modifier, so tapping anywhere in the row fires
  // onClick, not only on the text.
  ListItem(
    headlineContent = {
      Text(text = text, modifier = Modifier.background(Color.Unspecified, RectangleShape))
    },
    modifier = Modifier.clickable(onClick = onClick).background(Color.Unspecified, RectangleShape),
    colors = ListItemDefaults.colors(Color.Unspecified),
  )
}

/**
 * SimpleBottomSheet composable.
 * 
 * @param items Parameter from List<ItemData> type.
 * @param onDismissRequest Callback triggered when the sheet is dismissed or an item is clicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleBottomSheet(items: List<ItemData>, onDismissRequest: () -> Unit) {
  ModalBottomSheet(onDismissRequest = onDismissRequest) {
    Column(
      modifier =
        Modifier.padding(horizontal = 20.dp, vertical = 10.dp).background(Color.Unspecified, RectangleShape)
    ) {
      // An empty list still opens the sheet, showing only the padded, empty column; the remembered
      // lambda is rebuilt only when the item or onDismissRequest changes.
      items.forEach { item ->
        BottomSheetItem(
          text = item.title,
          onClick =
            remember(item, onDismissRequest) {
              {
                // The item's action runs before the dismiss callback. If the action throws,
                // onDismissRequest is never reached and the sheet stays open.
                item.onClick()
                onDismissRequest()
              }
            },
        )
      }
    }
  }
}
