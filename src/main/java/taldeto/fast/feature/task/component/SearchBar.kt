/*
 * Renders a rounded search row: a text field, an add icon and a trailing slot that shows a
 * spinner, a clear button or an empty spacer. The field is stateless. Every edit goes out through
 * onInputChanged, and the caller must pass the new TextFieldValue back as input before typing
 * appears. The keyboard's search action calls onSearch, and the add icon calls onCreateTask.
 * SearchIcon is a separate clickable search glyph, and the preview shows the bar with empty input
 * and callbacks that do nothing.
 */
package taldeto.fast.feature.task.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.R

@Composable
fun SearchBar(
    modifier: Modifier,
    input: TextFieldValue,
    placeholder: String = stringResource(R.string.search_notes_placeholder),
    onInputChanged: (TextFieldValue) -> Unit,
    onSearch: (TextFieldValue) -> Unit,
    onCreateTask: () -> Unit,
    focusRequester: FocusRequester? = null,
    processing: Boolean = false,
) {

    // remember has no keys, so the requester is picked on the first composition and kept. A
    // different focusRequester passed in later is ignored.
    val requester = remember { focusRequester ?: FocusRequester() }

    // Keyed on Unit, this runs once when the bar enters composition. By then the requester is
    // attached to the TextField below, so focus lands on the field.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }

    // Because the caller's modifier sits between the two backgrounds, padding it adds separates
    // the outer surface from the inner pill. The final clip trims the children to the 100dp
    // corners.
    Row(
        // the rounded top background is drawn before the caller's modifier is applied
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .then(modifier)
            .background(color = Color(0x23746682), RoundedCornerShape(100.dp))
            .clip(RoundedCornerShape(100.dp)),
        verticalAlignment = Alignment.CenterVertically,

        ) {
        // weight(1F) gives the field the width left over after the add icon and the trailing slot.
        // heightIn lets the field grow from 50dp to 100dp as text wraps. The search action passes
        // the input from the current composition to onSearch.
        TextField(
            value = input,
            onValueChange = onInputChanged,
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1F)
                .fillMaxWidth(1F)
                .heightIn(min = 50.dp, max = 100.dp)
                .focusRequester(requester),
            textStyle = TextStyle(fontSize = 16.sp),
            placeholder = { Text(placeholder, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch(input) }),
            colors = TextFieldDefaults.colors(
                // 1. 去掉输入框在聚焦或非聚焦状态下的背景颜色（透明）
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,

                // 2. 去掉输入框在聚焦或非聚焦状态下的下划线
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // This icon responds only to clicks and has no content description.
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.clickable { onCreateTask.invoke() },
        )
        // A spinner takes priority here, so the clear button is hidden while processing even when
        // text is present.
        if (processing) {
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, end = 20.dp)
                    .size(20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp,
                )
            }
        } else if (input.text.isNotEmpty()) {
            // Clearing sends an empty value through onInputChanged, not onSearch, so any new
            // search is up to the caller. Padding comes after clickable, so the padded area also
            // responds to clicks.
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = null,
                modifier = Modifier
                    .clickable { onInputChanged(TextFieldValue("")) }
                    .padding(start = 10.dp, end = 20.dp),
            )
        } else {
            // When the trailing slot is empty, this zero-height spacer keeps 20dp between the add
            // icon and the end of the pill.
            Box(
                modifier = Modifier
                    .width(20.dp)
                    .height(0.dp)
            )
        }
    }
}

@Composable
fun SearchIcon(onClicked: () -> Unit) {
    // Padding is applied before clickable, so the 20dp start gap does not respond to clicks.
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = null,
        modifier = Modifier
            .padding(start = 20.dp)
            .clickable { onClicked() }
    )
}

@Preview
@Composable
fun SearchBarPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder comes from the default string resource, and with focusRequester left
        // null the bar makes its own.
        SearchBar(
            modifier = Modifier.fillMaxWidth(),
            input = TextFieldValue(""),
            onInputChanged = {},
            onSearch = {},
            onCreateTask = {},
        )
    }
}
