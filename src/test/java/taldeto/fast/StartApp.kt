/*
 * Boots the app the way a device would and records what its launcher screen shows; it prints
 * results and asserts nothing, so only a crash fails it. start() runs the startup initializers and
 * installs the three local servers, printing what each install returns. It then resolves the
 * launch intent to an activity class and drives that activity to the resumed state. Every shown
 * window is then walked twice: once through screenTexts for its strings, and once drawn into one
 * shared bitmap at its screen offset.
 */
package taldeto.fast

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, doing the host's part and no more: Robolectric boots
 * MainApplication from the manifest, this runs the androidx.startup initializers, launches the
 * launcher activity, prints the texts of every window of the app that is showing (the activity's,
 * and dialogs' and sheets') and draws them, top-most last, into target/start-screenshot.png. The
 * app's backend, sign-in server and LLM providers are the stand-ins from stubs/
 * (backend.BackendStandIn, supabase.auth.SupabaseAuthStandIn, llm.LlmStandIn) on 127.0.0.1.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("application: ${app.javaClass.name}")
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        println("backend stand-in: ${backend.BackendStandIn.install()}")
        println("sign-in stand-in: ${supabase.auth.SupabaseAuthStandIn.install()}")
        println("llm stand-in: ${llm.LlmStandIn.install()}")
        // The activity comes from the manifest's launch intent, so the test follows whatever
        // launcher the manifest names; checkNotNull fails at once if there is none.
        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        Robolectric.buildActivity(activityClass, launch).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            // The main looper was idled just above, so posted work such as Compose's first frame
            // has run and sizes are real by this point.
            val root = controller.get().window.decorView
            println("activity: ${activityClass.name}")
            // every window of the app that is showing (dialogs and sheets have their own), in the
            // order they were added: the top-most last
            val windows = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.width > 0 }
            // The bitmap takes the activity window's size, so a window reaching past it is
            // clipped. coerceAtLeast(1) keeps createBitmap from throwing on a zero dimension.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows.forEach { window ->
                println("window: ${(window.layoutParams as WindowManager.LayoutParams).title}")
                screenTexts(window).forEach { println("  text: $it") }
                // getLocationOnScreen fills x then y. A dialog at 100,300 is drawn after
                // translating there, and restore puts the canvas back at the origin for the next
                // window.
                val at = IntArray(2).also(window::getLocationOnScreen)
                canvas.save()
                canvas.translate(at[0].toFloat(), at[1].toFloat())
                window.draw(canvas)
                canvas.restore()
            }
            // The directory is the app.screenshot.dir system property, or else target relative to
            // the working directory.
            val png = File(System.getProperty("app.screenshot.dir", "target"), "start-screenshot.png")
            // PNG is lossless, so the quality value 100 has no effect.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath}")
        }
    }

    /**
     * Collects strings depth first. A Compose host is read through its semantics tree, because
     * Compose draws text without TextViews. A TextView gives its one text, and any other group
     * recurses into its children in index order.
     */
    private fun screenTexts(view: View): List<String> = when {
        view is ViewRootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is android.widget.TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The unmerged tree reports each Text node on its own. A node's texts come before its
     * children's, and nodes without a Text property add nothing.
     */
    private fun semanticsTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::semanticsTexts)
}
