/*
 * Holds the set of busy language codes in a state flow the UI can observe. Callers go through
 * launch, which claims the code and starts the work. The work must release the code with
 * removeOperation, or the language stays busy.
 */
package taldeto.fast.feature.mlkit.translate.manage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.fast.util.AppCoroutineScope

/**
 * The model downloads and deletions in progress, by language code. They run in the application's
 * scope, so one started on the manage page finishes even when the page is closed, and a page
 * opened meanwhile still shows it as running.
 */
object LanguageOperationTracker {
    private val operations = MutableStateFlow<Set<String>>(emptySet())
    val operationsFlow: StateFlow<Set<String>> = operations.asStateFlow()

    /**
     * Marks the language as busy; false when an operation on it is already running.
     */
    fun addOperation(languageCode: String): Boolean {
        var added = false
        // update may rerun the lambda if another thread changes the set first, so added is
        // reassigned on each attempt and keeps the result of the attempt that succeeded; adding a
        // code already present leaves the set equal.
        operations.update { current ->
            added = languageCode !in current
            current + languageCode
        }
        return added
    }

    fun removeOperation(languageCode: String) {
        // Removing a code that is not in the set leaves it unchanged.
        operations.update { it - languageCode }
    }

    /**
     * Runs the operation in the application's scope unless one is already running for the
     * language; the operation itself calls removeOperation when it ends.
     */
    fun launch(languageCode: String, operation: suspend () -> Unit) {
        // A second launch for the same code while the first is busy returns without running
        // anything.
        if (!addOperation(languageCode)) return
        AppCoroutineScope.scope.launch { operation() }
    }
}
