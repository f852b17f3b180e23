package taldeto.android.account.impl

import android.content.Context

import com.russhwolf.settings.SharedPreferencesSettings

import taldeto.android.util.ContextUtil

/**
 * Opens packageName + "_preferences" in MODE_PRIVATE, so no other app can read it.
 */
fun preferencesSettings() = with(ContextUtil.application) {
    SharedPreferencesSettings(
        getSharedPreferences(
            this.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
    )
}
