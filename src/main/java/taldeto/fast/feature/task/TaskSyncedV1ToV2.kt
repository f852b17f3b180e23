/*
 * Holds one boolean flag, stored under a fixed key and false by default.
 */
package taldeto.fast.feature.task

import taldeto.android.storage.BaseBooleanKv

internal class TaskSyncedV1ToV2(key: String, defaultValue: Boolean) :
    BaseBooleanKv(key, defaultValue) {
    companion object {
        val taskSyncedFlag = TaskSyncedV1ToV2("task_synced_v1_to_v2", false)
    }
}
