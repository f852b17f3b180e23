/*
 * Closed set of markdown block kinds, so a when over them can be exhaustive; Divider holds no data
 * and is one shared object.
 */
package taldeto.fast.component.md

sealed class MarkdownSection {
    data class Heading(val level: Int, val text: String) : MarkdownSection()
    data class Paragraph(val text: String) : MarkdownSection()
    data class CodeBlock(val code: String, val language: String) : MarkdownSection()
    /**
     * This class shadows List here, so the types spell out kotlin.collections.
     */
    data class List(val items: kotlin.collections.List<String>) : MarkdownSection()
    data class Quote(val text: String) : MarkdownSection()
    data class Table(
        val headers: kotlin.collections.List<String>,
        val rows: kotlin.collections.List<kotlin.collections.List<String>>
    ) : MarkdownSection()
    object Divider : MarkdownSection()
}
