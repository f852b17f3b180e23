/*
 * Checks two first-run jobs against the backend started by bootWithBackend: CustomizeViewModel
 * installing preset plugin groups when none are saved, and SyncViewModel rewriting legacy plugin
 * ids, which were plugin names, in groups, recent runs and tasks. The Config instrumented package
 * gives the class its own sandbox, so its stores start empty. Both view models work off the main
 * thread and post back, so checks poll through waitFor while draining the main looper.
 */
package taldeto.fast.feature.main

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import taldeto.fast.feature.store.STORE_SANDBOX
import taldeto.fast.feature.store.bootWithBackend
import taldeto.fast.feature.store.link
import taldeto.fast.feature.task.Task
import taldeto.fast.feature.task.TaskKvV2
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV1
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.RecentExecuteInfoV3
import taldeto.fast.kv.RecentExecutedManagerV3
import taldeto.fast.kv.saveSelectedPlugins

/** First run against the store stand-in: preset plugins, then the legacy id migration. Own sandbox: fresh stores. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["$STORE_SANDBOX.sync"])
class FirstRunSyncTest {
    @Before
    fun boot() = bootWithBackend()

    /**
     * Checks before idling, so a condition that already holds returns at once; about five seconds
     * in all.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(250) { if (condition()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        error("timed out")
    }

    /**
     * Maps group name to plugin ids; for a duplicate group name, associate keeps the last one.
     */
    private fun stored() = PluginsManagerV2.loadGroups().associate { g -> g.groupName to g.plugins.map { it.pluginId } }

    @Test
    fun autoInstallSavesThePresetGroupsOnce() {
        // Starts with no saved groups, so auto-install has something to do.
        PluginsManagerV2.saveSelectedPlugins(emptyList())
        // Construction alone starts loading; no other call is needed.
        val vm = CustomizeViewModel()
        waitFor { !vm.isLoading.value && PluginsManagerV2.loadGroups().isNotEmpty() }
        // The preset groups and ids come from the backend's preset data.
        assertEquals(mapOf("Search" to listOf("google_search", "wikipedia_search"),
            "Tools" to listOf("maps_search", "translate_text", "keep_share")), stored())
        // The default true is passed, so an unset flag would fail; only the install writing false
        // passes.
        assertFalse(AutoInstallKv.instance.getBoolean("isAutoInstall", true))
    }

    @Test
    fun legacyIdsAreRewrittenInGroupsRecentsAndTasks() {
        // v1 plugins had their names as ids
        PluginsManagerV1.installedPlugins.putString("plugin", "v1 data")
        // "Google search" is a legacy id the migration knows; "Mine" is unknown and must stay.
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("G", listOf(link("Google search"), link("Mine")))))
        RecentExecutedManagerV3.replaceRecords(listOf(RecentExecuteInfoV3("cats", "Google search", "Google search")))
        // Clears the task store, so getTasks returns only the task added next.
        TaskKvV2.instance.mmkv?.clearAll()
        TaskKvV2.upsert(Task("t", "T", "Google search", "Google search", "dogs", 0L, null, false, null, null))

        val vm = SyncViewModel()
        // Starts the migration; its status flow reaches SyncSuccess when done.
        vm.mayPatchingPluginsId()
        waitFor { vm.statusFlow.value == PluginIdPatchingStatus.SyncSuccess }

        // Only the known legacy name is mapped; the unknown id keeps its place and value.
        assertEquals(mapOf("G" to listOf("google_search", "Mine")), stored())
        assertEquals(listOf("google_search"), RecentExecutedManagerV3.getAllRecords().map { it.pluginId })
        assertEquals(listOf("google_search"), TaskKvV2.instance.getTasks().map { it.pluginId })
    }
}
