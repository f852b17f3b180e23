/*
 * Plain two-valued enum passed when asking to change a language.
 */
package taldeto.fast.feature.mlkit.translate

/**
 * Which side of the translation a language choice is for.
 */
enum class LanguageSelectionType {
    SOURCE,
    TARGET,
}
