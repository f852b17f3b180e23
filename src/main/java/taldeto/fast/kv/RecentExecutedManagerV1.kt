/*
 * Reads the V1 recent-execute list, which is stored as one string. The string is split on the
 * separator, and each piece is decoded from JSON into a RecentExecute. If any piece fails to
 * decode, the error is logged and an empty list is returned, not a partial one.
 */
package taldeto.fast.kv

import taldeto.android.logger.error
import taldeto.android.util.BaseEventDispatcher
import taldeto.android.util.BaseEventHandler
import taldeto.fast.util.json

@Deprecated("")
object RecentExecutedManagerV1 : BaseEventDispatcher<BaseEventHandler<Unit>, Unit>() {
  fun loadRecentExecutes(): List<RecentExecute> {
    val pluginKv = LegacyRecentExecutedPluginKvV1.pluginKvV1

    return try {
      pluginKv
        .getString(KEY_RECENT_EXECUTE, "")
        .split(SEPARATOR)
        .map { json.decodeFromString<RecentExecute>(it) }
    } catch (t: Throwable) {
      // This is the imported logger's error call with a tag, not Kotlin's throwing error().
      error("Failed to get recent execute: ${t.message}", LOG_TAG)
      emptyList()
    }
  }

  private const val KEY_RECENT_EXECUTE = "recent_execute"

  private const val SEPARATOR = "||"

  private const val LOG_TAG = "LegacyRecentExecutedPluginKv"
}
