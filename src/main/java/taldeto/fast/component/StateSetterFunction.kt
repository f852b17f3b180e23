/*
 * Stores a callback's argument into a shared MutableState, with a fixed branch number choosing how
 * the value is checked or used before it is stored.
 */
package taldeto.fast.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import coil.compose.AsyncImagePainter

import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.llm.pages.TextSelectionMenuState
import taldeto.fast.feature.llm.pages.providers.ModelFilter
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executeInIO

/**
 * Each instance is tied to one branch for its whole life, and invoke always returns Unit.
 */
class StateSetterFunction(public val state: MutableState<Any?>, val branch: Int) : (Any?) -> Any? {
    /**
     * A failed cast throws ClassCastException before the state is written, and any unlisted branch
     * number falls to the Boolean case.
     */
    override operator fun invoke(p1: Any?): Any? { when(branch){
        0->state.value = p1 as Boolean
        1->state.value = p1 as String
        2->state.value = p1 as Boolean
        3->state.value = p1 as String
        4->state.value = p1 as Boolean
        5->state.value = p1 as List<*>
        6->state.value = p1 as Boolean
        7->state.value = p1 as List<*>
        8->state.value = p1 as Boolean
        // The error state is only cast, and true is what gets stored.
        9->{ p1 as AsyncImagePainter.State.Error; state.value = true }
        // The state must already hold a TextSelectionMenuState: the plugin is run on its selected
        // text, then the menu is hidden.
        10->{ val plugin = p1 as LocalPlugin; val menuState = state.value as TextSelectionMenuState
            executeInIO(plugin, menuState.selectedText, SOURCE.WIDGET)
            state.value = (state.value as TextSelectionMenuState).copy(isVisible = false); }
        11->state.value = p1 as TextFieldValue
        12->state.value = p1 as String
        13->state.value = p1 as Boolean
        14->state.value = p1 as ModelFilter
        // Only strings of at most three digits are stored, so "42" is kept while "1234" or "4a" is
        // dropped and the old value stays.
        15->{ p1 as String; if (p1.all { it.isDigit() } && p1.length <= 3) { state.value = p1 } }
        16->state.value = p1 as String
        17->state.value = p1 as String
        18->state.value = p1 as Boolean
        19->state.value = p1 as String
        20->state.value = p1 as Boolean
        21->state.value = p1 as Boolean
        22->state.value = p1 as String
        else->state.value = p1 as Boolean
    }; return Unit }

}
