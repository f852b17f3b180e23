/*
 * Checks IconPackPickerActivity. A pack activity is registered with the package manager under the
 * org.adw.launcher.THEMES action, and the picker must list it by its label. Picking it stores its
 * package name in IconPackPreferences, and picking the default entry clears the stored value to
 * null. The stored value is read through selectedIconPackFlow. awaitStored polls it while idling
 * the main looper, because the write lands after the click.
 */
package taldeto.fast.feature.settings.iconpack

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldeto.fast.R
import taldeto.fast.iconpack.IconPackPreferences

/** The icon pack picker lists the installed packs, stores the one picked, and resets to none. */
@RunWith(RobolectricTestRunner::class)
class IconPackPickerActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    /**
     * Blocks for the flow's current first value. It is used both by the polls and by the final
     * check.
     */
    private fun stored(): String? = runBlocking { IconPackPreferences.selectedIconPackFlow.first() }

    private fun awaitStored(expected: String?) {
        // Each poll idles the main looper so the stored write can land. The wait fails after 5 s.
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            stored() == expected
        }
    }

    @Test
    fun pickAPackThenResetToDefault() {
        val pack = ComponentName("com.example.iconpack", "com.example.iconpack.Main")
        shadowOf(app.packageManager).apply {
            // The activity has a label and its own ApplicationInfo, so the picker can show Example
            // Icons and know which package it belongs to.
            addOrUpdateActivity(ActivityInfo().apply {
                packageName = pack.packageName
                name = pack.className
                nonLocalizedLabel = "Example Icons"
                applicationInfo = ApplicationInfo().apply { packageName = pack.packageName }
            })
            // The test expects this activity to be listed only because it resolves for this theme
            // action.
            addIntentFilterForActivity(pack, IntentFilter("org.adw.launcher.THEMES"))
        }
        Robolectric.buildActivity(IconPackPickerActivity::class.java).setup()
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText("Example Icons").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Example Icons").performClick()
        // The value stored is the package name, not the whole component name.
        awaitStored("com.example.iconpack")
        compose.onNodeWithText(app.getString(R.string.default2)).performClick()
        // Picking the default entry stores null, which means no pack is selected.
        awaitStored(null)
        assertEquals(null, stored())
    }
}
