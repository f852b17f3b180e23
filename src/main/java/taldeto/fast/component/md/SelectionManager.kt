package taldeto.fast.component.md

import androidx.compose.runtime.mutableStateOf

internal object SelectionManager {
    val dismissCallback = mutableStateOf<(() -> Unit)?>(null)
    val activeSelection = mutableStateOf<Any?>(null)

    /**
     * Runs the stored callback before clearing it, so the owner of the current selection can react
     * exactly once.
     */
    fun dismiss() {
        dismissCallback.value?.invoke()
        dismissCallback.value = null
        activeSelection.value = null
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback.value = callback
    }

    fun setActiveSelection(id: Any?) {
        activeSelection.value = id
    }

    /**
     * Forgets the current owner without running its callback, for an owner that released the
     * selection itself.
     */
    fun clear() {
        dismissCallback.value = null
        activeSelection.value = null
    }
}
