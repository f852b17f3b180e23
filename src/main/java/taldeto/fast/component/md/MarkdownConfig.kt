package taldeto.fast.component.md

/**
 * An empty class with a bare companion object, which lets other code declare extensions on
 * MarkdownConfig.Companion.
 */
internal class MarkdownConfig {
    companion object
}
