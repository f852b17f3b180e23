/*
 * Stores icon pack settings in one Preferences DataStore file reached through the application
 * context: the chosen icon pack package name and three guide flags. Reads go through two flows
 * mapped from the same data stream, so each edit made by the setters is re-emitted to their
 * collectors. Writes are suspend edits and must run inside a coroutine.
 */
package taldeto.fast.iconpack

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import taldeto.android.util.ContextUtil

private val Context.iconPackDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "icon_pack_preferences"
)

object IconPackPreferences {
    private val selectedIconPackKey = stringPreferencesKey("selected_icon_pack")
    private val guideDismissedKey = booleanPreferencesKey("icon_pack_guide_dismissed")
    private val guideInstallDoneKey = booleanPreferencesKey("icon_pack_guide_install_done")
    private val guideSelectDoneKey = booleanPreferencesKey("icon_pack_guide_select_done")

    fun getDataStore(): DataStore<Preferences> {
        return ContextUtil.getApplication().iconPackDataStore
    }

    // Built once when the object is first initialized, so ContextUtil must already hold the
    // application by then. It emits null while no pack is stored.
    val selectedIconPackFlow: Flow<String?> = getDataStore().data.map { preferences ->
        preferences[selectedIconPackKey]
    }

    // Null or empty input removes the key, so readers get null rather than an empty string;
    // passing "" clears the selection.
    suspend fun setSelectedIconPack(packageName: String?) {
        getDataStore().edit { preferences ->
            if (packageName.isNullOrEmpty()) {
                preferences.remove(selectedIconPackKey)
            } else {
                preferences[selectedIconPackKey] = packageName
            }
        }
    }

    data class GuideState(
        val dismissed: Boolean,
        val installDone: Boolean,
        val selectDone: Boolean
    )

    // Missing keys default to false, so an empty store emits GuideState(false, false, false).
    val guideStateFlow: Flow<GuideState> = getDataStore().data.map { preferences ->
        GuideState(
            dismissed = preferences[guideDismissedKey] ?: false,
            installDone = preferences[guideInstallDoneKey] ?: false,
            selectDone = preferences[guideSelectDoneKey] ?: false
        )
    }

    // The guide setters here only ever write true, and nothing in this object resets a flag.
    suspend fun setGuideDismissed() {
        getDataStore().edit { preferences ->
            preferences[guideDismissedKey] = true
        }
    }

    suspend fun setGuideInstallDone() {
        getDataStore().edit { preferences ->
            preferences[guideInstallDoneKey] = true
        }
    }

    suspend fun setGuideSelectDone() {
        getDataStore().edit { preferences ->
            preferences[guideSelectDoneKey] = true
        }
    }
}
