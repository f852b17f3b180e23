/*
 * Declares LocalPickerViewModelKt as an empty class with no state.
 */
package taldeto.fast.plugin

class LocalPickerViewModelKt {
}
