/*
 * Stores a newest-first history of executed entries as one string: each RecentExecuteInfoV3 is
 * JSON-encoded and the pieces are joined with "||". Adding reads the whole list through the shared
 * instance, prepends, trims and rewrites it. Failures are logged, never thrown.
 */
package taldeto.fast.kv

import taldeto.android.storage.BaseKv
import taldeto.android.util.log
import taldeto.fast.util.json

internal class RecentExecutedPluginKvV3(key: String) : BaseKv(key) {

    companion object {
        val instance = RecentExecutedPluginKvV3("recent_executed_plugin_kv_v3")

        fun addRecentExecute(recentExecute: RecentExecuteInfoV3) {
            try {
                val localRecentExecutes = instance.loadRecentExecutes().toMutableList()
                localRecentExecutes.add(0, recentExecute)
                // Newest first, keeping at most 100 entries joined by "||".
                instance.putString(
                    "recent_execute", (if (localRecentExecutes.size > 100)
                        localRecentExecutes.subList(0, 100)
                    else localRecentExecutes).joinToString("||") {
                        json.encodeToString(RecentExecuteInfoV3.serializer(), it)
                    })
            } catch (e: Throwable) {
                // Returning here means nothing is written and the success log below is skipped.
                log("Failed to add recent execute: ${e.message}", "RecentExecutedManagerV3")
                return
            }
            log(
                "Add recent execute: ${recentExecute.name} ${recentExecute.id}", "RecentExecutedManagerV3"
            )
        }
    }

    fun loadRecentExecutes(): List<RecentExecuteInfoV3> {
        return try {
            // With nothing stored, the default "" splits into one empty piece whose decode throws,
            // so the catch returns an empty list. One undecodable entry also empties the whole
            // result.
            instance.getString("recent_execute", "").split("||").map { s ->
                json.decodeFromString(RecentExecuteInfoV3.serializer(), s)
            }
        } catch (e: Throwable) {
            log("Failed to get recent execute: ${e.message}", "RecentExecutedManagerV3")
            emptyList()
        }
    }
}
