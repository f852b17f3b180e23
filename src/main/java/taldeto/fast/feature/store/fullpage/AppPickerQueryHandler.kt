/*
 * Turns a string callback into a search: each query launches a coroutine in the given scope that
 * calls searchApps with the app list, the new query and the three Compose states.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppPickerQueryHandler(
    private val scope: CoroutineScope,
    private val apps: List<LocalAppInfo>,
    private val searchQuery: MutableState<String>,
    private val selectedApp: MutableState<LocalAppInfo?>,
    private val visibleState: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        // Each call starts its own coroutine, and nothing here cancels earlier ones.
        scope.launch {
            searchApps(apps, searchQuery, query, selectedApp, visibleState)
        }
    }
}
