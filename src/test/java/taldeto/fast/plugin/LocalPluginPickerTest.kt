/*
 * Seeds the plugin store with two open-app plugins, mounts the picker composable in a bare
 * Robolectric activity, submits a search and taps a remaining result. The test then checks three
 * things: the callback got the tapped plugin, search mode ended, and clearing the ViewModelStore
 * brings the dispatcher's handler count back to where it started.
 */
package taldeto.fast.plugin

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.platform.app.InstrumentationRegistry
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.bean.PluginCategory
import taldeto.fast.feature.main.PluginChangedDispatcher
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

/** The task card's plugin picker lists the installed plugins, narrows them by search and hands back the tapped one. */
@RunWith(RobolectricTestRunner::class)
class LocalPluginPickerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun searchThenPick() {
        runStartupInitializers()
        // Each name fills every non-empty text field except the package, so the query "not" can
        // keep "Notes" only through a case-insensitive match, while "Maps" drops out.
        val plugins = listOf("Maps", "Notes").map {
            LocalPlugin.OpenAppPlugin(it, it, "", it, "com.example.$it", listOf(PluginCategory.OTHER), null)
        }
        PluginsManagerV2.instance.saveSelectedPlugins(listOf(LocalPluginGroup("g", plugins)))
        // as on a phone: nothing takes focus until touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // Taken before the view model exists, so the final comparison only sees handlers added
        // during the test.
        val handlersBefore = PluginChangedDispatcher.instance.handlers.size
        val store = ViewModelStore()
        // The test owns this store so that clearing it later runs the view model's onCleared.
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[LocalPickerViewModel::class.java]
        var picked: LocalPlugin? = null
        // setup drives the activity to resumed, letting setContent compose; the empty lambda is
        // left unused here.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { LocalPluginPicker(vm, {}) { picked = it } }

        compose.onNode(hasSetTextAction()).performTextInput("not")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.onNodeWithText("Maps").assertDoesNotExist()
        compose.onNodeWithText("Notes").performClick()
        assertEquals("Notes", picked?.pluginId)
        // Picking a result must also end search mode.
        assertEquals(false, vm.isSearchActiveFlow.value)
        // a cleared picker leaves no handler behind in the app-wide dispatcher
        store.clear()
        assertEquals(handlersBefore, PluginChangedDispatcher.instance.handlers.size)
    }
}
