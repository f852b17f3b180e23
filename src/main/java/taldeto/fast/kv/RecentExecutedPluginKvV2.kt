/*
 * Legacy kv that stores recent executes as RecentExecute JSON strings joined by "||" under the
 * single key "recent_execute". Adding prepends the newest entry and keeps at most 100 entries.
 */
package taldeto.fast.kv

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import logging.ErrorLogger
import taldeto.android.storage.BaseKv
import taldeto.fast.util.json

/**
 * 历史版本：使用 serializable 序列化
 */
@Deprecated("")
internal class RecentExecutedPluginKvV2(path: String) : BaseKv(path) {
	companion object {
		val instance = RecentExecutedPluginKvV2("recent_executed_plugin_kv_v2")

		fun addRecentExecute(recent: RecentExecute) {
			try {
				// Example: with 100 stored entries, the new one makes 101, and the oldest is
				// dropped. Any failure, including a decode error, is logged and nothing is
				// written.
				val newRecentExecutes = instance.recentExecutes.toMutableList().also {
					it.add(0, recent)
				}.let {
					// 最多保留 100 条
					if (it.size > 100) it.subList(0, 100) else it
				}.joinToString("||") { json.encodeToString(it) }

				instance.putString("recent_execute", newRecentExecutes)
			} catch (e: Throwable) {
				ErrorLogger.logError("Failed to add recent execute: ", e.message, "RecentExecutedPluginManager")
			}
		}
	}

	val recentExecutes: List<RecentExecute> get() = try {
		// An empty stored value splits into one "" piece, which fails to decode, so the catch
		// returns an empty list.
		instance.getString("recent_execute", "").split("||").map { json.decodeFromString<RecentExecute>(it) }
	} catch (e: Throwable) {
		ErrorLogger.logError("Failed to get recent execute: ", e.message, "RecentExecutedPluginManager")
		emptyList()
	}
}
