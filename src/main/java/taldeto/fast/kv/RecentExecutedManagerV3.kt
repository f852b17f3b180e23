/*
 * Fronts RecentExecutedHistoryStore as a singleton event dispatcher. Reads go straight to the
 * store, and every mutation calls the store and then dispatches a Unit event to registered
 * handlers. Object initialization runs a one-time legacy sync, guarded by a stored flag. Calls
 * wrapped in runBlocking block the calling thread until they finish.
 */
package taldeto.fast.kv

import kotlinx.coroutines.runBlocking
import logging.ErrorLogger
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.BaseEventDispatcher
import taldeto.android.util.BaseEventHandler

/**
 * 最近执行插件的 kv 管理器
 */
object RecentExecutedManagerV3 : BaseEventDispatcher<BaseEventHandler<Unit>, Unit>() {
		/** The object itself; kept for callers that go through instance. */
		val instance: RecentExecutedManagerV3 get() = this

		/**
		 * Reads at most 100 records and keeps only the first record for each pluginId plus input
		 * pair, in store order.
		 */
		fun getDistinctRecords() = RecentExecutedHistoryStore.getRecentExecute(100).distinctBy { it.pluginId + it.input }

		fun getAllRecords() = RecentExecutedHistoryStore.getRecentExecute(Int.MAX_VALUE)

		/**
		 * As a getter, every access queries the store again. Any throwable is logged and yields an
		 * empty list.
		 */
		val loadRecentExecuteRecords get() = try {
			runBlocking { RecentExecutedHistoryStore.getRecentExecuteRecords(Int.MAX_VALUE) }
		} catch (e: Throwable) {
			ErrorLogger.logError("Failed to get recent execute records: ", e.message, "RecentExecutedManagerV3")
			emptyList()
		}

		// 旧版记录只迁移一次，之后由迁移标记跳过
		init {
			// The flag is set afterwards even when the sync failed, so a failed sync is never
			// retried.
			if (!LegacyHistoryMigratedKv.historyMigratedKv.value) {
				runCatching {
					when {
						// A non-empty store counts as already migrated, so legacy data is not
						// merged into it.
						RecentExecutedHistoryStore.getRecentExecute(10000).isNotEmpty() -> {
							info("history already migrated, skip legacy sync", "EventDispatcher")
						}
						RecentExecutedHistoryStore.migrateFromObjectStorage() -> {
							info("history migrated from object storage", "EventDispatcher")
						}
						else -> {
							// The legacy V3 kv is tried first. V2 records are used only if it
							// returns an empty list.
							val legacyRecords = LegacyRecentExecutedPluginKvV3.pluginKvV3
								.loadRecentExecutes()
								.ifEmpty {
									RecentExecutedManagerV2.recentExecutes.distinct().map {
										error("[sync hit] ${it.plugin.name} ${it.input}", "EventDispatcher")
										// The V2 plugin name fills both the second and third
										// fields.
										RecentExecuteInfoV3(it.input, it.plugin.name, it.plugin.name)
									}
								}

							// Skipping on empty input keeps an empty legacy source from wiping the
							// store.
							if (legacyRecords.isNotEmpty()) {
								RecentExecutedHistoryStore.replaceAll(legacyRecords)
							}
						}
					}
				}.onFailure {
					ErrorLogger.logError("Failed to sync legacy recent execute: ", it.message, "EventDispatcher")
				}
				LegacyHistoryMigratedKv.historyMigratedKv.value = true
			}
		}

	fun addRecentExecute(recent: RecentExecuteInfoV3) {
		try {
			runBlocking { RecentExecutedHistoryStore.addRecentExecute(recent) }

			info("Add recent execute: ${recent.pluginName} ${recent.input}", "RecentExecutedManagerV3")
		} catch (e: Throwable) {
			ErrorLogger.logError("Failed to add recent execute: ", e.message, "RecentExecutedManagerV3")
		}

		// The event is dispatched even when the store call threw.
		dispatchEvent(Unit)
	}

	fun replaceRecords(records: List<RecentExecuteInfoV3>) {
		// There is no try here, so a failure propagates to the caller and no event is dispatched.
		RecentExecutedHistoryStore.replaceAll(records)

		dispatchEvent(Unit)
	}

	fun clearRecentExecutes() {
		try {
			runBlocking { RecentExecutedHistoryStore.clear() }

			info("Cleared recent execute history", "RecentExecutedManagerV3")
		} catch (e: Throwable) {
			ErrorLogger.logError("Failed to clear recent execute: ", e.message, "RecentExecutedManagerV3")
		}

		dispatchEvent(Unit)
	}

	fun removeRecentExecute(recent: RecentExecuteInfoV3) {
		try {
			runBlocking { RecentExecutedHistoryStore.removeRecentExecute(recent) }

			info("Remove recent execute: ${recent.pluginName} ${recent.input}", "RecentExecutedManagerV3")
		} catch (e: Throwable) {
			ErrorLogger.logError("Failed to remove recent execute: ", e.message, "RecentExecutedManagerV3")
		}

		dispatchEvent(Unit)
	}
}
