/*
 * Gives Java callers openUrl as a static method on WebUtilKt. When no app can handle the URL,
 * startActivity throws ActivityNotFoundException.
 */
@file:JvmName("WebUtilKt")

package taldeto.android.util

import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in the browser (or whatever app handles it). Started from the application context,
 * so the intent gets FLAG_ACTIVITY_NEW_TASK.
 */
fun openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ContextUtil.getContext().startActivity(intent)
}
