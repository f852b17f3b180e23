/*
 * Checks a UserInput in the order name, app, deeplink. It shows a toast for the first missing
 * field and returns false, and returns true only when all three are set. Replacement and query are
 * never checked.
 */
@file:JvmName("ManuallyViewModelKt")

package taldeto.fast.feature.store.fullpage

import taldeto.android.util.ContextUtil
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.store.base.UserInput

fun UserInput.validateInput(): Boolean {
    if (name.isNullOrEmpty()) {
        showToast(ContextUtil.getApplication().getString(R.string.name_empty))
        return false
    }

    if (app == null) {
        showToast(ContextUtil.getApplication().getString(R.string.app_empty))
        return false
    }

    if (deeplink.isNullOrEmpty()) {
        showToast(ContextUtil.getApplication().getString(R.string.deeplink_empty))
        return false
    }

    return true
}
