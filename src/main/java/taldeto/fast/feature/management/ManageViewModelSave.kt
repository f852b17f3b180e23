/*
 * Writes the working groups through PluginsManagerV2 and reports the outcome with a toast.
 */
package taldeto.fast.feature.management

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.main.PluginChangedDispatcher
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

fun ManageViewModel.save() {
    viewModelScope.launch {
        loading.value = true
        val result = PluginsManagerV2.saveSelectedPlugins(groups.value)
        result.onSuccess {
            showToast(getString2(R.string.message_plugins_updated))
            // The saved list becomes the new baseline, so dirty stays cleared until the next edit.
            savedGroups = groups.value
            dirty.value = false
            // Tells the other screens (main page, floatbar, pickers) to reload the groups.
            PluginChangedDispatcher.instance.dispatchEvent(Unit)
        }
        // On failure the baseline and dirty flag are kept. Loading is reset on both paths.
        result.onFailure { e -> showToast(getString2(R.string.message_fail_to_save_config, e)) }
        loading.value = false
    }
}
