/*
 * Opens the private selected_language preferences on first access, so ContextUtil's context must
 * already be set.
 */
package taldeto.android.util

import android.content.Context
import android.content.SharedPreferences

object LanguageUtil {
    @JvmField
    val preferences: SharedPreferences = ContextUtil.getContext().getSharedPreferences("selected_language", Context.MODE_PRIVATE)
}
