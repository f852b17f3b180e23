/*
 * Builds a pill-shaped search bar in Jetpack Compose. InputBarFrame lays out one row with three
 * parts: the engine indicator from DefaultPluginIcon, a middle slot chosen by ContentState, and
 * the caller's trailing icon. The middle slot is either an editable search field (InputContent) or
 * a shimmering status label (StatusText) shown while parsing or recording. The frame requests
 * focus when it first enters composition and gives the same requester to the search field. The
 * field passes its selected text to a process-text toolbar provider, and both the submit action
 * and the IME Search key call onSearch.
 */
@file:JvmName("InputBarKt")

package taldeto.fast.feature.main.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.component.DrawableIcon
import taldeto.fast.component.bottomsearch.BottomSearchBar
import taldeto.fast.component.bottomsearch.BottomSearchBarStyle
import taldeto.fast.component.texttoolbar.ProvideProcessTextToolbar
import taldeto.fast.define.EngineType
import taldeto.fast.feature.main.WrappedEngineInfo
import taldeto.fast.ui.modifier.shimmerEffect

/**
 * 默认查询引擎的图标
 */
@Composable
private fun RowScope.DefaultPluginIcon(
    info: WrappedEngineInfo?,
    onClick: () -> Unit
) {
    // The indicator fades in when info becomes non-null and fades out when it becomes null.
    AnimatedVisibility(
        visible = info != null,
        enter = fadeIn(
            initialAlpha = 0f
        ),
        exit = fadeOut()
    ) {
        // While the exit fade runs, info is already null, so this let renders nothing and the fade
        // shows an empty box.
        info?.let { wrappedEngine ->
            Box(
                modifier = Modifier
                    .clickable { onClick() },
                contentAlignment = Alignment.TopStart
            ) {
                // The icon may be null; the engine tells a single plugin from a group.
                val icon = wrappedEngine.icon
                val engine = wrappedEngine.engineInfo
                icon.let { i ->
                    when {
                        // A SINGLE engine with a null icon matches no branch and leaves the box
                        // empty, as does any type other than SINGLE or GROUP.
                        engine.type == EngineType.SINGLE && i != null ->
                            DrawableIcon(
                                Modifier
                                    .padding(start = 20.dp)
                                    .clickable {
                                        onClick()
                                    },
                                i,
                                size = 30f
                            )

                        // A group always shows its name as a chip, whether or not it has an icon.
                        engine.type == EngineType.GROUP ->
                            ActionChip(engine.name) { onClick() }
                    }
                }
            }
        }
    }
}

@Composable
fun InputBarFrame(
    focusRequester: FocusRequester?,
    modifier: Modifier,
    forceEnBoard: Boolean,
    hint: AnnotatedString?,
    input: TextFieldValue,
    state: ContentState,
    onInputChange: (TextFieldValue) -> Unit,
    onSearch: (TextFieldValue) -> Unit,
    trailingIcon: @Composable (RowScope.() -> Unit),
    engine: WrappedEngineInfo?,
    onPluginsClick: () -> Unit,
) {
    // Remember has no key, so the first requester is kept, and a different focusRequester passed
    // on later recompositions is ignored.
    val requester = remember {
        focusRequester ?: FocusRequester()
    }
    // The Unit key makes this run once when the frame enters composition, not on recomposition or
    // on a state change.
    LaunchedEffect(Unit) { requester.requestFocus() }
    // The bar is as tall as its tallest child needs (the text field fills that height), not as
    // tall as the space the layout offers.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .background(
                color = Color(0x23746A6A),
                shape = RoundedCornerShape(100.dp)
            )
            .clip(RoundedCornerShape(100.dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        DefaultPluginIcon(engine, onPluginsClick)
        // Both middle slots take weight 1 in the row, so trailingIcon stays pinned to the right
        // edge in every state.
        when (state) {
            is ContentState.Input -> InputContent(
                engine, requester, input,
                hint, onInputChange, forceEnBoard, onSearch
            )
            is ContentState.ParsingTask ->
                StatusText("Parsing...")

            is ContentState.RecordingAudio ->
                StatusText("Recording...")
        }
        trailingIcon()
    }
}

@Composable
private fun RowScope.InputContent(
    engine: WrappedEngineInfo?,
    requester: FocusRequester,
    input: TextFieldValue,
    hint: AnnotatedString?,
    onValueChange: (TextFieldValue) -> Unit,
    forceEnBoard: Boolean,
    onSearch: (TextFieldValue) -> Unit
) {
    // Recomputed only when the text or selection changes. Min and max handle backward selections:
    // for "hello world" with selection 11..6, this gives "world".
    val selectedText = remember(input.annotatedString.text, input.selection) {
        val text = input.annotatedString.text
        val textLength = text.length
        val start = input.selection.min.coerceAtLeast(0)
        val end = input.selection.max.coerceAtMost(textLength)

        // Any collapsed, empty or out-of-range selection yields "", for example a cursor resting
        // at 3.
        if (input.selection.collapsed || start !in 0..end || end > text.length || start == end) {
            ""
        } else {
            text.substring(start, end)
        }
    }
    // 自定义进行操作后的文本菜单
    ProvideProcessTextToolbar(selectedText) {
        // With no engine indicator in front, a 10dp start padding keeps the text off the rounded
        // edge. When forceEnBoard is set, the field asks for an ASCII keyboard. The IME Search
        // lambda is remembered with onSearch and input as keys, so it is rebuilt on each edit and
        // submits the current value. A null hint becomes an empty placeholder.
        BottomSearchBar(
            modifier = Modifier
                .padding(start = if (engine == null) 10.dp else 0.dp)
                .weight(1F, true)
                .fillMaxWidth(1F),
            value = input,
            onValueChange = onValueChange,
            onSubmit = onSearch,
            focusRequester = requester,
            placeholder = hint?.text ?: "",
            keyboardOptions = KeyboardOptions(
                keyboardType = if (forceEnBoard) KeyboardType.Ascii else KeyboardType.Unspecified,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = remember<KeyboardActionScope.() -> Unit>(onSearch, input) {
                    { onSearch(input) }
                }
            ),
            style = BottomSearchBarStyle(
                RoundedCornerShape(0.dp),
                RoundedCornerShape(0.dp),
                50.dp,
                100.dp,
                Color.Transparent,
                Color.Transparent,
                16.sp
            )
        )
    }
}

/**
 * Clickable is applied after the start padding but before the background, so the tap area covers
 * the whole chip but not the 10dp margin to its left.
 */
@Composable
fun ActionChip(
    text: String,
    onClick: () -> Unit
) {
    Text(
        modifier = Modifier
            .padding(start = 10.dp)
            .clickable {
                onClick()
            }
            .background(
                color = MaterialTheme.colorScheme.onPrimaryContainer
                    .copy(alpha = 0.8F),
                shape = RoundedCornerShape(100.dp)
            )
            .padding(horizontal = 10.dp),
        text = text,
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = 14.sp,
    )
}

/**
 * The weighted Box takes the width the row has left over and centers the label in it;
 * shimmerEffect is applied to the wrapped text, so it covers only the text's bounds.
 */
@Composable
private fun RowScope.StatusText(
    text: String
) {
    Box(
        modifier = Modifier
            .weight(1f, true),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier
                .wrapContentSize()
                .shimmerEffect(),
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp
        )
    }
}
