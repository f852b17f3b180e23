/*
 * Covers the Glance widget and the clipboard-to-search path. The first test renders Content to
 * RemoteViews at 300×64 dp and inflates them into a FrameLayout. It then clicks the first view
 * with a click listener and expects MainActivity to start. The second test puts text on the
 * clipboard and gives WidgetClipboardActivity focus. That activity forwards the text in an extra
 * to SearchWidgetActivity, and the test waits until the search screen's text field shows it.
 */
package taldeto.fast.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.ExperimentalGlanceRemoteViewsApi
import androidx.glance.appwidget.GlanceRemoteViews
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldeto.fast.MainApplication
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.SearchWidgetActivity
import taldeto.fast.clipboard.BaseClipboardActivity
import taldeto.fast.clipboard.WidgetClipboardActivity
import taldeto.fast.feature.main.MainActivity

/** The home-screen widget and the widget search screen. */
@RunWith(RobolectricTestRunner::class)
class SearchWidgetTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    /**
     * Depth-first search: returns the view itself if it has a click listener, otherwise the first
     * such view among its children in order, or null.
     */
    private fun clickable(view: View): View? = when {
        view.hasOnClickListeners() -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it)) }
        else -> null
    }

    @OptIn(ExperimentalGlanceRemoteViewsApi::class)
    @Test
    fun searchPillOpensTheMainScreen() {
        val views = runBlocking { GlanceRemoteViews().compose(app, DpSize(300.dp, 64.dp)) { Content() } }.remoteViews
        // Applying the RemoteViews inflates real views, so their click handlers can be fired.
        val pill = views.apply(app, FrameLayout(app))
        clickable(pill)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun widgetSearchScreenIsPrefilledFromTheClipboard() {
        runStartupInitializers()
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "weather paris"))
        // Window focus is signalled by hand here; on Android 10 and later an app can read the
        // clipboard only while it has focus.
        Robolectric.buildActivity(WidgetClipboardActivity::class.java).setup().get().onWindowFocusChanged(true)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SearchWidgetActivity::class.java.name, opened.component?.className)
        assertEquals("weather paris", opened.getStringExtra(BaseClipboardActivity.KEY_FROM_CLIPBOARD))

        // Starts the search screen from the forwarded intent itself, so it receives the clipboard
        // extra.
        Robolectric.buildActivity(SearchWidgetActivity::class.java, opened).setup().get().onWindowFocusChanged(true)
        // Polls for up to 5 seconds until an editable node shows exactly the clipped text.
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction() and hasText("weather paris")).fetchSemanticsNodes().isNotEmpty() }
    }
}
