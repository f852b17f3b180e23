/*
 * Drives AccessibilityController through the service's life under Robolectric, with custom
 * screenshot shadows and native graphics so real JPEG bytes are decoded. The order matters: first
 * no service is enabled, so there is no capture; then the service is listed as enabled, then
 * connected and captured to a content URI, then interrupted, then destroyed. The connection flow
 * shows bound state across the last two steps.
 */
package taldeto.fast.feature.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.provider.Settings
import android.util.Base64
import android.view.accessibility.AccessibilityManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import taldeto.fast.MainApplication
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.fast.util.ScreenshotUtil

/** The accessibility service as the system binds it: enabled check, its settings, screenshots. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScreenshotShadow::class, ScreenshotBitmapShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FastAccessibilityServiceTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun enabledCheckSettingsAndScreenshotToAContentUri() {
        // Startup initializers run before any controller call.
        runStartupInitializers()
        assertFalse(AccessibilityController.isAccessibilityServiceEnabled(app))
        AccessibilityController.openAccessibilitySettings(app)
        // nextStartedActivity pops the intent that openAccessibilitySettings started.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // with no bound service there is nothing to capture
        assertNull(runBlocking { AccessibilityController.captureScreenshot() })

        // enabled in the system list but not yet connected still counts
        val info = AccessibilityServiceInfo().apply {
            // The entry names this app's package and the service class, and with it in the enabled
            // list the next check must be true.
            ReflectionHelpers.setField(this, "mResolveInfo", ResolveInfo().apply {
                serviceInfo = ServiceInfo().apply { packageName = app.packageName; name = FastAccessibilityService::class.java.name }
            })
        }
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(listOf(info))
        assertTrue(AccessibilityController.isAccessibilityServiceEnabled(app))

        val service = Robolectric.buildService(FastAccessibilityService::class.java).create()
        // AccessibilityService.onServiceConnected is protected, so it is called by reflection;
        // create() alone does not connect.
        ReflectionHelpers.callInstanceMethod<Unit>(service.get(), "onServiceConnected")
        prepareScreenshot()
        val shot = runBlocking { AccessibilityController.captureScreenshot() }!!
        assertEquals("content", shot.uri.scheme)
        assertTrue(shot.backingFile.length() > 0)
        assertEquals("image/jpeg", shot.mimeType)
        // The base64 text is decoded without line wraps, and a non-null bitmap proves it holds a
        // real image.
        val jpeg = Base64.decode(shot.base64, Base64.NO_WRAP)
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size))
        // an interrupt only stops feedback: the service stays bound, and the base64 capture uses it
        service.get().onInterrupt()
        assertTrue(AccessibilityController.connectionStateFlow.value)
        prepareScreenshot()
        assertNotNull(runBlocking { ScreenshotUtil.captureScreenshotAsBase64() })
        service.destroy()
        // Destroying the service drops the connection flag to false.
        assertFalse(AccessibilityController.connectionStateFlow.value)
    }
}
