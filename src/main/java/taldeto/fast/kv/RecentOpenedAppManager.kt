/*
 * Read-only kv: splits the "recent_opened" string on "||", decodes each piece as AppInfo JSON, and
 * returns an empty list on any error, including an empty stored value.
 */
package taldeto.fast.kv

import kotlinx.serialization.decodeFromString
import logging.ErrorLogger
import taldeto.android.storage.BaseKv
import taldeto.fast.ext.AppInfo
import taldeto.fast.util.json

/**
 * 最近打开的应用的 kv 管理器
 */
object RecentOpenedAppManager : BaseKv("recent_opened_app_kv") {
		val instance: RecentOpenedAppManager get() = this

		fun getRecentOpenedApps(): List<AppInfo> = try {
			instance.getString("recent_opened", "").split("||").map { json.decodeFromString<AppInfo>(it) }
		} catch (e: Throwable) {
			ErrorLogger.logError("Failed to get recent execute: ", e.message, "RecentOpenedAppManager")
			emptyList()
		}
}
