/*
 * Checks the toolbar store's rules directly through FloatbarManager, with each test starting from
 * empty toolbar and global stores. The tests cover the default toolbar made on first read, name
 * uniqueness and ordering on add, id lookup on update and remove, reordering, and the fallbacks
 * used when the stored JSON is unreadable.
 */
package taldeto.fast.feature.floatbarmanage

import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import taldeto.fast.MainApplication
import taldeto.fast.feature.floatbarmanage.model.FloatingBarConfig
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

/** The toolbar and global config store's rules. */
@RunWith(RobolectricTestRunner::class)
class FloatbarManagerTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        FloatingToolbarConfigsKv.instance.value = ""
        FloatingToolbarGlobalConfigKv.instance.value = ""
    }

    /**
     * The id doubles as the name, so an id clash is also a name clash unless the name is
     * overridden.
     */
    private fun bar(id: String, order: Int = 0) = FloatingBarConfig(id = id, name = id, order = order)

    @Test
    fun firstReadMakesAndKeepsADefaultToolbarOfTheFirstSixPlugins() {
        // Seven plugins, one more than the default toolbar takes.
        val plugins = (1..7).map {
            LocalPlugin.DeeplinkPlugin(
                pluginId = "p$it", pluginName = "p$it", appName = "Fast", appId = app.packageName, categories = emptyList(),
                iconUrl = null, deeplink = "https://example.com/s?q=%s", replacement = "%s", specifiedAppId = null
            )
        }
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("g", plugins)))
        // The first read finds no toolbars and creates exactly one, holding the first six plugins,
        // p1 to p6.
        val first = FloatbarManager.getAllToolbars().single()
        assertEquals((1..6).map { "p$it" }, first.plugins)
        // A second read returns the same id, so the default is stored rather than rebuilt on each
        // read.
        assertEquals(first.id, FloatbarManager.getAllToolbars().single().id)
        // unreadable storage is replaced by a new default
        FloatingToolbarConfigsKv.instance.value = "not json"
        // Parsing fails, so a new default with a fresh id replaces the stored data.
        assertTrue(FloatbarManager.getAllToolbars().single().id != first.id)
    }

    @Test
    fun addRejectsATakenNameAndAppendsAfterTheHighestOrder() {
        FloatbarManager.saveToolbars(listOf(bar("a", order = 4), bar("b", order = 1)))
        // Rejected because the name "a" is taken, even though the id "x" is new.
        assertFalse(FloatbarManager.addToolbar(bar("x").copy(name = "a")))
        // Worked case: the highest order is 4, so c gets 5. Reads come back sorted by order: b 1,
        // a 4, c 5.
        assertTrue(FloatbarManager.addToolbar(bar("c")))
        assertEquals(listOf("b" to 1, "a" to 4, "c" to 5), FloatbarManager.getAllToolbars().map { it.id to it.order })
    }

    @Test
    fun updateAndRemoveNeedAKnownId() {
        FloatbarManager.saveToolbars(listOf(bar("a")))
        // No toolbar has id "zz", so the update reports false and changes nothing.
        assertFalse(FloatbarManager.updateToolbar(bar("zz")))
        assertTrue(FloatbarManager.updateToolbar(bar("a").copy(enabled = false)))
        assertFalse(FloatbarManager.getAllToolbars().single().enabled)
        assertFalse(FloatbarManager.removeToolbar("zz"))
        assertTrue(FloatbarManager.removeToolbar("a"))
        // Removing the last toolbar leaves the stored JSON as an empty array.
        assertEquals("[]", FloatingToolbarConfigsKv.instance.value)
    }

    @Test
    fun reorderPutsListedIdsFirstAndTheRestAfter() {
        FloatbarManager.saveToolbars(listOf(bar("a", 0), bar("b", 1), bar("c", 2)))
        // Listed ids take their position in the given list, so c gets 0 and a gets 2, because the
        // unknown "gone" still takes 1. b is not listed, comes after them with order 2, and ties
        // with a.
        FloatbarManager.reorderToolbars(listOf("c", "gone", "a"))
        assertEquals(listOf("c" to 0, "a" to 2, "b" to 2), FloatbarManager.getAllToolbars().map { it.id to it.order })
    }

    @Test
    fun globalConfigRoundTripsAndFallsBackToDefaults() {
        val config = FloatingToolbarGlobalConfig(islandEnabled = false, persistentBallAlpha = 0.5f)
        FloatbarManager.saveGlobalConfig(config)
        // Data class equality means every field survives the save and read.
        assertEquals(config, FloatbarManager.getGlobalConfig())
        FloatingToolbarGlobalConfigKv.instance.value = "{broken"
        // An unparsable global config reads back as an all-default config.
        assertEquals(FloatingToolbarGlobalConfig(), FloatbarManager.getGlobalConfig())
    }
}
