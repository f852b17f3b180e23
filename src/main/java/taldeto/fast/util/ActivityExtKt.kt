/*
 * Provides two helpers. One sets the exclude-from-recents flag on each of the app's tasks. The
 * other starts an activity with every entry of params added as a string extra.
 */
package taldeto.fast.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent

// Скрывает активность из недавних
fun Context.setRecentsExcluded(exclude: Boolean) {
    // Any exception while fetching or updating the tasks is swallowed. Tasks after the failing one
    // stay unchanged.
    try {
        val activityManager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.appTasks
        for (task in tasks) {
            task.setExcludeFromRecents(exclude)
        }
    } catch (e: Exception) {
    }
}

// Запускает активность, передавая params как строковые extras
fun Activity.startActivityWithExtras(
    activity: Class<*>?,
    params: Map<String, Any> = emptyMap()
) {
    val intent = Intent(this, activity)
    // Each value is converted with toString(), so the Int 5 arrives as the string "5".
    params.forEach { (key, value) ->
        intent.putExtra(key, value.toString())
    }

    startActivity(intent)
}
