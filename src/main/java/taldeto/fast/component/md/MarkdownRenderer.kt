/*
 * Converts a Markdown string into Compose UI in two stages. renderSections splits the text into
 * lines and parses them into MarkdownSection values: code blocks, headings, quotes, lists,
 * dividers and paragraphs. The parsed list is remembered per content string, and each section is
 * then sent to its own section composable with an 8dp gap between sections. All text-bearing
 * sections except code blocks pass their text through parseInlineMarkdown, which adds bold,
 * italic, code and link spans. Every composable forwards the same selectionActions to
 * SelectableText, and Markdown is the entry point that wraps renderSections in a Column.
 */
package taldeto.fast.component.md

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.android.storage.BaseStringKv
import taldeto.fast.R

/**
 * Renders a fenced block as a card with a header row, a thin divider and the code body. The header
 * row holds a language label and a copy button. The code is shown verbatim in monospace with no
 * inline Markdown parsing, so backticks or asterisks inside it stay literal.
 */
@Composable
fun CodeBlockSection(
    block: MarkdownSection.CodeBlock,
    selectionActions: List<SelectionAction>,
) {
    val clipboardManager = LocalClipboardManager.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        Column(
            modifier = Modifier,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SelectableText(
                    text = if (block.language.isEmpty()) {
                        stringResource(R.string.common_code)
                    } else {
                        block.language
                    },
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Medium,
                    actions = selectionActions,
                )
                // The copy action puts block.code on the clipboard as a plain AnnotatedString.
                // That value is the joined body lines, without the fence lines.
                IconButton(
                    onClick = {
                        // 复制代码内容
                        clipboardManager.setText(AnnotatedString(block.code))
                    },
                    modifier = Modifier.size(24.dp),
                ) {}
            }
            // Because it passes named thickness and color arguments, this call resolves to the
            // Material3 Divider, not to the single-Int Divider declared in this package.
            Divider(
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp),
            ) {
                SelectableText(
                    text = block.code,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 22.sp,
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    actions = selectionActions,
                )
            }
        }
    }
}

/**
 * Only a call with one Int argument, as in renderSections, picks this overload. It draws a
 * full-width 1dp rule with 8dp vertical padding at half outline alpha.
 */
@Composable
fun Divider(
    i: Int,
) {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
    )
}

@Composable
fun HeadingSection(
    heading: MarkdownSection.Heading,
    selectionActions: List<SelectionAction>,
) {
    // Heading levels 1 to 3 map to headline styles, 4 and 5 map to title styles, and 6 or more
    // share titleSmall; all are forced bold. The parser counts leading '#' characters, so "#######
    // x" gives level 7 and still renders as titleSmall.
    val style = when (heading.level) {
        1 -> MaterialTheme.typography.headlineLarge
        2 -> MaterialTheme.typography.headlineMedium
        3 -> MaterialTheme.typography.headlineSmall
        4 -> MaterialTheme.typography.titleLarge
        5 -> MaterialTheme.typography.titleMedium
        else -> MaterialTheme.typography.titleSmall
    }.copy(fontWeight = FontWeight.Bold)
    Column(
        modifier = Modifier,
    ) {
        SelectableText(
            text = parseInlineMarkdown(heading.text),
            modifier = Modifier.padding(vertical = 4.dp),
            style = style,
            color = MaterialTheme.colorScheme.onSurface,
            actions = selectionActions,
        )
        // 添加标题分隔线
        if (heading.level <= 2) {
            // Only levels 1 and 2 get an underline. Level 1 spans the full width at 2dp, and level
            // 2 spans 70% of the width at 1dp.
            Divider(
                modifier =
                    Modifier
                        .fillMaxWidth(
                            when (heading.level) {
                                1 -> 1f
                                else -> 0.7f
                            },
                        ).padding(vertical = 2.dp),
                thickness = if (heading.level == 1) 2.dp else 1.dp,
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
            )
        }
    }
}

/**
 * Each item becomes a row holding a small primary-colored dot and its inline-parsed text. Nesting
 * is not shown, because the parser trims indentation before it stores items.
 */
@Composable
fun ListSection(
    list: MarkdownSection.List,
    selectionActions: List<SelectionAction>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        list.items.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // RoundedCornerShape(50) sets a 50% corner radius, which turns the 6dp square into
                // a circle. The 10dp top padding lowers the dot so it sits near the first text
                // line rather than at the top of the row.
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp, end = 12.dp)
                        .size(6.dp)
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(50),
                        ),
                )
                // weight(1f) gives the text all the width left after the dot, so long items wrap
                // within their own column instead of running under the bullet.
                SelectableText(
                    text = parseInlineMarkdown(item),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    actions = selectionActions,
                )
            }
        }
    }
}

/**
 * This is the public entry point, which lays out the rendered sections in a Column using the
 * caller's modifier. selectionActions defaults to an empty list and is handed down to every
 * SelectableText.
 */
@Composable
fun Markdown(
    modifier: Modifier = Modifier,
    content: String,
    selectionActions: List<SelectionAction> = listOf(),
) {
    val markdownConfig = remember { MarkdownConfig() }

    Column(
        modifier = modifier,
    ) {
        // The stored flag is parsed with toBooleanStrictOrNull, which accepts only exactly "true"
        // or "false". Any other stored value gives null, and the elvis operator then counts it as
        // true.
        if (
            BaseStringKv("markdown_enable_advanced_renderer", "true")
                .getValue()
                .toBooleanStrictOrNull() ?: true
        ) {
            renderSections(content, selectionActions)
        } else {
            renderSections(content, selectionActions)
        }
    }
}

/**
 * A lineHeight of 26sp spaces wrapped paragraph lines. The text arrives as the paragraph's source
 * lines joined with single spaces, so line breaks inside a source paragraph do not appear.
 */
@Composable
fun ParagraphSection(
    paragraph: MarkdownSection.Paragraph,
    selectionActions: List<SelectionAction>,
) {
    SelectableText(
        text = parseInlineMarkdown(paragraph.text),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyLarge.copy(
            lineHeight = 26.sp,
        ),
        color = MaterialTheme.colorScheme.onSurface,
        actions = selectionActions,
    )
}

@Composable
fun QuoteSection(
    quote: MarkdownSection.Quote,
    selectionActions: List<SelectionAction>,
) {
    // The quote text arrives already joined from consecutive '>' lines. It is shown italic at 80%
    // text alpha inside a faint, primary-tinted rounded surface.
    Row(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Canvas(
            modifier = Modifier
                .width(4.dp)
                .height(24.dp)
                .padding(end = 2.dp),
            onDraw = {},
        )
        // weight(1f) lets the surface fill the width left after the 4dp canvas, and the 8dp start
        // padding keeps the two apart.
        Surface(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            shape = RoundedCornerShape(4.dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.05f),
        ) {
            SelectableText(
                text = parseInlineMarkdown(quote.text),
                modifier = Modifier.padding(12.dp),
                style =
                    MaterialTheme.typography.bodyLarge.copy(
                        fontStyle = FontStyle.Italic,
                    ),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                actions = selectionActions,
            )
        }
    }
}

/**
 * 渲染出 Markdown 各模块
 */
@Composable
fun renderSections(
    content: String,
    selectionActions: List<SelectionAction>,
) {
    // remember(content) reruns the parse only when the content string changes, so recompositions
    // with the same text reuse the same section list.
    val sections =
        remember(content) {
            val result = mutableListOf<MarkdownSection>()
            // Parsing walks the lines with a manual index i. Branches that consume several lines
            // advance i themselves and then use continue. Single-line branches and blank lines
            // fall through to the shared i++ at the end of the loop.
            val lines = content.split("\n")
            var i = 0

            while (i < lines.size) {
                when {
                    // 代码块 -> ```
                    lines[i].startsWith("```") -> {
                        // Everything after the three opening backticks, once trimmed, becomes the
                        // language, so "```kotlin " gives "kotlin".
                        val language = lines[i].substring(3).trim()
                        val codeBuilder = mutableListOf<String>()
                        // Body lines are collected up to the next line that starts with three
                        // backticks, and the shared increment then skips that closing fence.
                        // Without a closing fence the block runs to the end of the content and i
                        // moves past lines.size, which also ends the outer loop.
                        i++
                        while (i < lines.size && !lines[i].startsWith("```")) {
                            codeBuilder.add(lines[i])
                            i++
                        }
                        result.add(
                            MarkdownSection.CodeBlock(
                                code = codeBuilder.joinToString("\n"),
                                language = language,
                            ),
                        )
                    }
                    // 标题 -> #
                    lines[i].startsWith("#") -> {
                        // The leading '#' characters give the level and the rest is the text, so
                        // "## Setup" gives level 2 and "Setup". No space is required, so "#tag" is
                        // a level-1 heading. An indented "  # x" is not a heading, because this
                        // check uses the untrimmed line.
                        val text = lines[i].dropWhile { it == '#' }.trim()
                        val level = lines[i].takeWhile { it == '#' }.length
                        result.add(MarkdownSection.Heading(level, text))
                    }
                    // 引用 -> >
                    lines[i].startsWith(">") -> {
                        val quoteLines = mutableListOf<String>()
                        // Consecutive lines starting with '>' merge into one quote joined by
                        // spaces, so "> a" and ">b" give "a b". The first line without '>' is left
                        // for the next pass, which is why this branch uses continue.
                        while (i < lines.size && lines[i].startsWith(">")) {
                            quoteLines.add(
                                lines[i]
                                    .substring(1)
                                    .trim(),
                            )
                            i++
                        }
                        result.add(MarkdownSection.Quote(quoteLines.joinToString(" ")))
                        continue
                    }
                    // 列表 -> - *
                    lines[i].trim().startsWith("- ") || lines[i].trim().startsWith("* ") -> {
                        // List markers are checked on the trimmed line, so indented items join the
                        // same flat list. "- " and "* " may be mixed within one run.
                        val items = mutableListOf<String>()
                        while (i < lines.size &&
                            (
                                lines[i].trim().startsWith("- ") ||
                                    lines[i].trim().startsWith("* ")
                            )
                        ) {
                            // substring(2) drops the marker and its space, and trimStart removes
                            // any extra spaces, so "  -   item" gives "item".
                            items.add(lines[i].trim().substring(2).trimStart())
                            i++
                        }
                        result.add(MarkdownSection.List(items))
                        continue
                    }
                    // 分割线 -> --- ***
                    lines[i].trim() == "---" || lines[i].trim() == "***" -> result.add(
                        MarkdownSection.Divider,
                    )
                    // 普通段落
                    else -> {
                        // A blank line produces no section and only advances i, so any number of
                        // blank lines simply separates blocks.
                        if (lines[i].trim().isNotEmpty()) {
                            val paragraphLines = mutableListOf<String>()
                            // A paragraph stops at a blank line or at a line that would start a
                            // heading, quote, code fence or list, and that line begins its own
                            // section on the next pass. The collected lines are joined with
                            // spaces, so "one" and "two" become "one two".
                            while (i < lines.size &&
                                lines[i].trim().isNotEmpty() &&
                                !lines[i].startsWith("#") &&
                                !lines[i].startsWith(">") &&
                                !lines[i].startsWith("```") &&
                                !lines[i].trim().startsWith("- ") && // 列表
                                !lines[i].trim().startsWith("* ") // 列表
                            ) {
                                paragraphLines.add(lines[i])
                                i++
                            }
                            if (paragraphLines.isNotEmpty()) {
                                result.add(
                                    MarkdownSection.Paragraph(
                                        paragraphLines.joinToString(" "),
                                    ),
                                )
                            }
                            continue
                        }
                    }
                }
                i++
            }
            result
        }

    // The interaction source is remembered so that the same instance survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // 拦截点击，不显示水波纹
    Box(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {},
        ),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // An 8dp spacer goes between consecutive sections but not before the first one.
            sections.forEachIndexed { index, section ->
                if (index > 0) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Each MarkdownSection subtype goes to its own section composable, and all of them
                // receive the same selectionActions.
                when (section) {
                    is MarkdownSection.Heading -> HeadingSection(section, selectionActions)
                    is MarkdownSection.Paragraph -> ParagraphSection(section, selectionActions)
                    is MarkdownSection.CodeBlock -> CodeBlockSection(section, selectionActions)
                    is MarkdownSection.Quote -> QuoteSection(section, selectionActions)
                    is MarkdownSection.List -> ListSection(section, selectionActions)
                    MarkdownSection.Divider -> Divider(0)
                    is MarkdownSection.Table -> TableSection(section, selectionActions)
                }
            }
        }
    }
}

/**
 * Draws a header row on surfaceVariant, then each data row below a thin divider. Every cell has
 * weight(1f), so cells split their row's width equally. A row with fewer cells than there are
 * headers therefore gets wider cells that do not line up with the header columns.
 */
@Composable
fun TableSection(
    table: MarkdownSection.Table,
    selectionActions: List<SelectionAction>,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
    ) {
        Column(
            modifier = Modifier,
        ) {
            // 表头
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(8.dp),
            ) {
                table.headers.forEach { header ->
                    SelectableText(
                        text = parseInlineMarkdown(header),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp),
                        style =
                            MaterialTheme.typography.titleSmall.copy(
                                fontWeight = FontWeight.Bold,
                            ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        actions = selectionActions,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // 数据行
            table.rows.forEach { row ->
                Divider(
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                )
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                ) {
                    row.forEach { cell ->
                        SelectableText(
                            text = parseInlineMarkdown(cell),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 8.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            actions = selectionActions,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Turns inline bold (**x**), italic (*x*), code (`x`) and links ([label](url)) into styled spans
 * and drops the markers themselves. All other text is copied as is. All four regexes run over the
 * whole string, and their matches are merged before the overlap rule below decides which ones
 * apply.
 */
@Composable
fun parseInlineMarkdown(text: String): AnnotatedString {
    val builder = AnnotatedString.Builder()

    val boldPattern = Regex("\\*\\*(.*?)\\*\\*")
    // The lookbehind and lookahead reject a star that touches another star, and [^*]+ forbids
    // stars inside the span. So "*a*" matches, but no part of "**a**" matches as italic.
    val italicPattern = Regex("(?<!\\*)\\*([^*]+)\\*(?!\\*)")
    val codePattern = Regex("`([^`]+)`")
    // Group 1 is the bracketed label and group 2 is the parenthesized target. Only group 1 is kept
    // in the match list, so "[docs](x)" renders as "docs".
    val linkPattern = Regex("\\[([^\\]]+)\\]\\(([^)]+)\\)")

    // Each match is tagged with a type string and its first group. The order bold, italic, code,
    // link acts only as a tiebreak: sortedBy is stable, so it keeps that order for matches that
    // start at the same index.
    val matches =
        boldPattern
            .findAll(text)
            .toList()
            .map { Triple(it, "bold", it.groupValues[1]) } +
            italicPattern
                .findAll(text)
                .toList()
                .map { Triple(it, "italic", it.groupValues[1]) } +
            codePattern
                .findAll(text)
                .toList()
                .map { Triple(it, "code", it.groupValues[1]) } +
            linkPattern
                .findAll(text)
                .toList()
                .map { Triple(it, "link", it.groupValues[1]) }

    var currentPosition = 0

    // Matches from all four patterns are applied in start order. A later match that starts before
    // currentPosition overlaps one already applied and is skipped. For example, in
    // "`**x**`" the code span covers 0..6 and the bold span 1..5, so only the code span applies. The italic
    // lookarounds only keep a single-star span from matching inside "**...**".
    matches.sortedBy { it.first.range.first }.forEach { (match, type, content) ->
        if (match.range.first < currentPosition) return@forEach
        // Plain text between the last applied match and this one is copied unchanged. In "a **b**
        // c", this copies "a " before index 2.
        if (match.range.first > currentPosition) {
            builder.append(text.substring(currentPosition, match.range.first))
        }

        when (type) {
            "bold" -> {
                // Only the captured content is appended, so the surrounding stars disappear from
                // the output.
                builder.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(
                        content,
                    )
                }
            }
            "italic" -> {
                builder.withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    append(
                        content,
                    )
                }
            }
            "code" -> {
                // Inline code gets a monospace font at a fixed 16sp with a translucent gray
                // background, whatever the size of the surrounding text style.
                builder.withStyle(
                    SpanStyle(
                        fontFamily = FontFamily.Monospace,
                        fontSize = 16.sp,
                        background = Color.Gray.copy(alpha = 0.2f),
                    ),
                ) {
                    append(content)
                }
            }
            "link" -> {
                builder.withStyle(
                    SpanStyle(
                        color = Color.Blue,
                        textDecoration = TextDecoration.Underline,
                    ),
                ) {
                    append(content)
                }
            }
        }

        // The position moves past the whole match, markers included. For "a **b** c" the bold
        // match spans 2..6, so the position becomes 7.
        currentPosition = match.range.last + 1
    }

    // Whatever follows the last applied match is appended unchanged, or the whole string when
    // nothing matched. In the running example this is the tail " c".
    if (currentPosition < text.length) {
        builder.append(text.substring(currentPosition))
    }

    return builder.toAnnotatedString()
}
