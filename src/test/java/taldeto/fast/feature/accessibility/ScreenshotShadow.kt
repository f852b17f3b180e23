/*
 * Supplies the Robolectric shadows that let the accessibility screenshot path run end to end.
 * ScreenshotShadow answers takeScreenshot with a real ScreenshotResult around a HardwareBuffer.
 * ScreenshotBitmapShadow turns that buffer into a software bitmap when the code under test wraps
 * it. prepareScreenshot clears two pieces of static state that survive between tests in one JVM,
 * so a capture needs both shadows registered and prepareScreenshot called first.
 */
package taldeto.fast.feature.accessibility

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import android.os.SystemClock
import androidx.core.content.FileProvider
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccessibilityService
import org.robolectric.shadows.ShadowNativeBitmap
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import taldeto.fast.util.ScreenshotUtil

/**
 * A connected accessibility service for tests: the framework reports its info only through a live
 * connection, and the screen it captures is a GPU-readable buffer (Robolectric's own is a CPU-only
 * pixel, which Bitmap.wrapHardwareBuffer refuses). Use both shadows of this file with
 * `@Config(shadows = [ScreenshotShadow::class, ScreenshotBitmapShadow::class])` and
 * `@GraphicsMode(GraphicsMode.Mode.NATIVE)`.
 */
@Implements(AccessibilityService::class)
class ScreenshotShadow : ShadowAccessibilityService() {
    /**
     * Returns a new, empty AccessibilityServiceInfo on every call, so changes a caller makes to
     * one are not seen by the next call.
     */
    @Implementation
    fun getServiceInfo(): AccessibilityServiceInfo = AccessibilityServiceInfo()

    @Implementation
    override fun takeScreenshot(displayId: Int, executor: Executor, callback: AccessibilityService.TakeScreenshotCallback) {
        // Both usages are requested so the buffer can be sampled and also read by the CPU. The
        // arguments are width, height, format, layer count and usage: one 320 by 470 RGBA layer.
        val usage = HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_CPU_READ_OFTEN
        val buffer = HardwareBuffer.create(320, 470, HardwareBuffer.RGBA_8888, 1, usage)
        // The ScreenshotResult constructor is not public, so it is built by reflection from the
        // buffer, the sRGB colour space and the current elapsed-realtime timestamp in nanoseconds.
        val result = ReflectionHelpers.callConstructor(
            AccessibilityService.ScreenshotResult::class.java,
            ClassParameter.from(HardwareBuffer::class.java, buffer),
            ClassParameter.from(ColorSpace::class.java, ColorSpace.get(ColorSpace.Named.SRGB)),
            ClassParameter.from(Long::class.javaPrimitiveType, SystemClock.elapsedRealtimeNanos()),
        )
        // The callback is delivered through the caller's executor, as the framework does. If that
        // executor posts to a looper, onSuccess runs only when that looper runs.
        executor.execute { callback.onSuccess(result) }
    }
}

/**
 * Robolectric's native graphics cannot wrap a HardwareBuffer (it has no GPU memory behind it), so
 * the wrap gives a software bitmap of the buffer's size, filled grey, with native Bitmap otherwise.
 */
@Implements(value = Bitmap::class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
class ScreenshotBitmapShadow : ShadowNativeBitmap() {
    companion object {
        @JvmStatic
        @Implementation
        fun wrapHardwareBuffer(buffer: HardwareBuffer, colorSpace: ColorSpace?): Bitmap =
            Bitmap.createBitmap(buffer.width, buffer.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    }
}

/**
 * Call before a capture. Tests share the JVM: ScreenshotUtil allows one capture per 3 s of wall-clock
 * time, and FileProvider caches its roots with the first test's data dir, so both are reset.
 */
fun prepareScreenshot() {
    // With the last capture at time 0, any current wall-clock time is more than 3 s later, so the
    // next capture passes the throttle.
    ReflectionHelpers.setStaticField(ScreenshotUtil::class.java, "lastCaptureTime", 0L)
    // sCache is a static map, so it is fetched by reflection and cleared in place. FileProvider
    // then reads its roots again for the current data directory.
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
}
