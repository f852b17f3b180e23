/*
 * A fixed set of three style values that carry no data or behaviour.
 */
package taldeto.fast.feature.floatbarmanage.components

/**
 * How a footer button is drawn: filled, outlined or as plain text.
 */
enum class ButtonStyle {
    Filled,
    Outlined,
    Text
}
