/*
 * Bundles the colors, fonts, corner radius and padding for markdown rendering into one value that
 * copy() can vary.
 */
package taldeto.fast.component.md

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp

data class MarkdownTheme(
    val headingColor: Color,
    val textColor: Color,
    val codeBackgroundColor: Color,
    val codeTextColor: Color,
    val blockquoteColor: Color,
    val linkColor: Color,
    val dividerColor: Color,
    val fontFamily: FontFamily,
    val codeFontFamily: FontFamily,
    val borderRadius: Dp,
    val padding: Dp
) {
    /**
     * Empty, but it lets extensions be declared on MarkdownTheme.Companion.
     */
    companion object
}
