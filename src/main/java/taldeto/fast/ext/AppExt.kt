/*
 * Starts the installed app whose package name is the receiver string and reports the outcome
 * through a Callback. It asks the package manager for a launch intent, prefers the current
 * activity for starting it, and calls onFailure when no intent exists or anything throws.
 */
package taldeto.fast.ext

import android.content.Intent

import androidx.activity.ComponentActivity

import taldeto.android.util.ActivityMonitor
import taldeto.android.util.ContextUtil
import taldeto.fast.bean.withSplitScreenFlag

fun String.launchApp(callback: Callback) {
    try {
        val context = ContextUtil.getApplication()
        val launchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(this)
        launchIntent?.let {
            it.flags = withSplitScreenFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // If no activity is current, the application context starts it instead.
            val activity = ActivityMonitor.currentActivity.get() as ComponentActivity?
            (activity ?: context).startActivity(it)
            callback.onSuccess()
        } ?: run {
            callback.onFailure()
        }
    } catch (e: Throwable) {
        callback.onFailure()
    }
}
