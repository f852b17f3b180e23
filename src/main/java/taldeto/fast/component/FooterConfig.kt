package taldeto.fast.component

/**
 * The buttons of a [Footer] row: secondary on the left, primary on the right; a null one is left
 * out.
 */
data class FooterConfig(
    val primary: ButtonConfig? = null,
    val secondary: ButtonConfig? = null,
)
