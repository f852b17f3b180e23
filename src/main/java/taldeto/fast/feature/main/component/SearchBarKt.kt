/*
 * Builds a pill-shaped search bar in Compose: one row holding an optional engine selector, a
 * borderless text field and caller-supplied trailing content. SearchBar keeps no text state of its
 * own. The caller owns the TextFieldValue, gets each edit through onInputChange, and gets the
 * value passed in when the keyboard's search key is pressed. SearchIcon shows the engine either as
 * its drawable or as a name chip drawn by NiceText, fading in or out as the engine turns non-null
 * or null, and every tap on it calls onChangeEngine.
 */
package taldeto.fast.feature.main.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.component.DrawableIcon
import taldeto.fast.define.EngineInfo
import taldeto.fast.define.EngineType
import taldeto.fast.feature.main.WrappedEngineInfo

@Composable
fun NiceText(
    text: String,
    onClick: () -> Unit,
) {
    // The order of the modifiers sets the layout. The outer 10dp start gap sits outside the click
    // area. The inner 10dp padding sits inside the background, which RoundedCornerShape(100)
    // rounds at 100 percent into a full pill.
    Text(
        modifier = Modifier
            .padding(start = 10.dp)
            .clickable {
                onClick()
            }
            .background(
                MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                RoundedCornerShape(100)
            )
            .padding(10.dp),
        text = text,
        fontSize = 14.sp,
        color = MaterialTheme.colorScheme.onPrimary,
    )
}

@Composable
fun SearchBar(
    focusRequester: FocusRequester?,
    modifier: Modifier,
    forceEnBoard: Boolean = false,
    placeholder: AnnotatedString?,
    input: TextFieldValue,
    onInputChange: (TextFieldValue) -> Unit,
    onSearch: (TextFieldValue) -> Unit,
    trailContent: @Composable () -> Unit = {},
    defaultEngine: WrappedEngineInfo?,
    onChangeEngine: () -> Unit = {},
) {
    // 请求焦点
    val realFocusRequester = remember { focusRequester ?: FocusRequester() }
    // Keying on Unit runs this once, when SearchBar enters composition, so focus is requested on
    // first show and not on each recomposition. The remember has no key, so a FocusRequester
    // passed in later is ignored and the first one is kept.
    LaunchedEffect(Unit) {
        realFocusRequester.requestFocus()
    }

    // The background is drawn, then the row is clipped to the same 100dp pill, so children cannot
    // paint past the rounded edge. The text field takes a 10dp start gap only when no engine is
    // shown. It gets weight 1 to fill the width left over. The search key sends input as it was
    // passed in this composition.
    Row(
        modifier = modifier
            .background(Color(0x23746A6A), RoundedCornerShape(100.dp))
            .clip(RoundedCornerShape(100.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 搜索图标
        SearchIcon(this, defaultEngine, onChangeEngine)

        // 搜索输入框
        TextField(
            modifier = Modifier
                .padding(start = if (defaultEngine == null) 10.dp else 0.dp)
                .weight(1f, true)
                .fillMaxWidth()
                .heightIn(50.dp, 100.dp)
                .focusRequester(realFocusRequester),
            value = input,
            onValueChange = onInputChange,
            textStyle = TextStyle(fontSize = 16.sp),
            placeholder = if (placeholder == null) null else {
                {
                    // This slot lambda is built only for a non-null placeholder. A null
                    // placeholder leaves the field with no placeholder at all. A non-null one is
                    // drawn at half-alpha onSurface.
                    Text(
                        text = placeholder,
                        fontSize = 16.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    )
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = if (forceEnBoard) KeyboardType.Ascii else KeyboardType.Unspecified,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(onSearch = { onSearch(input) }),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )

        // The trailing content comes after the weighted field, so it is measured at its own width
        // and the field takes the rest.
        trailContent()
    }
}

@Composable
fun SearchIcon(
    scope: RowScope,
    defaultEngine: WrappedEngineInfo?,
    onChangeEngine: () -> Unit,
) {
    // When defaultEngine turns null, this content keeps composing while the fade-out runs. The
    // inner null check stops that pass from destructuring null, so the exit fades an empty slot.
    scope.AnimatedVisibility(defaultEngine != null, enter = fadeIn(), exit = fadeOut()) {
        if (defaultEngine != null) Box(
            modifier = Modifier.clickable { onChangeEngine() },
        ) {
            // The first and third components are read. The second is skipped.
            val (engineInfo, _, icon) = defaultEngine

            // A SINGLE engine with an icon shows the drawable. A GROUP engine shows its name as a
            // chip. A SINGLE engine with no icon, as in the preview, draws nothing inside the
            // clickable Box.
            if (icon != null && engineInfo.type == EngineType.SINGLE) DrawableIcon(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .clickable {
                        onChangeEngine()
                    },
                drawable = icon,
                size = 30.dp.value,
            ) else
                if (engineInfo.type == EngineType.GROUP) NiceText(engineInfo.name) { onChangeEngine() }
        }
    }
}

@Preview
@Composable
fun SearchBarPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
    ) {
        // The preview has empty input, no placeholder and no focusRequester, so a new requester is
        // created and focused. Its engine is SINGLE with a null icon, so the selector slot is
        // empty.
        SearchBar(
            null,
            Modifier.fillMaxWidth(),
            placeholder = null,
            input = TextFieldValue("", TextRange.Zero),
            onInputChange = {},
            onSearch = { _ -> },
            defaultEngine = WrappedEngineInfo(EngineInfo("Google", EngineType.SINGLE), false, null, 0, null)
        )
    }
}
