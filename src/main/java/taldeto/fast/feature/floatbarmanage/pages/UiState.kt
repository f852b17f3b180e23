/*
 * Immutable value pairing an AI-enable flag with user input text.
 */
package taldeto.fast.feature.floatbarmanage.pages

data class UiState(val enableAi: Boolean, val userInput: String)
