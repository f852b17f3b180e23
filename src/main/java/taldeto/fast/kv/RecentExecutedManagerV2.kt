/*
 * The first time the object is accessed, it copies V1 recent executes into the V2 store, unless
 * the synced flag is already set. recentExecutes then reads only from V2.
 */
package taldeto.fast.kv

import taldeto.android.logger.error
import taldeto.android.util.BaseEventDispatcher
import taldeto.android.util.BaseEventHandler

private const val LOG_DISPATCHER = "EventDispatcher"

@Deprecated("")
object RecentExecutedManagerV2 : BaseEventDispatcher<BaseEventHandler<Unit>, Unit>() {
  init {
    if (LegacySyncedKv.syncedKv.value.not()) {
      runCatching {
        // Entries are added to V2 in the reverse of the V1 list's order.
        val list = RecentExecutedManagerV1.loadRecentExecutes().reversed()
        list.forEach {
          // Entries whose plugin app name matches the input, ignoring case, are skipped. For
          // example, app name "Maps" with input "maps" is logged as ignored.
          if (it.plugin.appName.equals(it.input, ignoreCase = true).not()) {
            error("[sync hit] ${it.plugin.appName} ${it.input}", LOG_DISPATCHER)
            RecentExecutedPluginKvV2.addRecentExecute(it)
          } else {
            error("[sync ignored] ${it.plugin.appName} ${it.input}", LOG_DISPATCHER)
          }
        }
      }.onFailure {
        error("Failed to sync legacy recent execute: ${it.message}", LOG_DISPATCHER)
      }
      // The flag is set outside runCatching, so it is stored even when the sync failed, and the
      // migration does not run again.
      LegacySyncedKv.syncedKv.value = true
    }
  }

  /** V2 records (read after the one-time V1 -> V2 sync in init). */
  val recentExecutes: List<RecentExecute> get() = RecentExecutedPluginKvV2.instance.recentExecutes
}
