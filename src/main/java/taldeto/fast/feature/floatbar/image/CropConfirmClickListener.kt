/*
 * Handles the confirm tap on the circle-crop screen. It maps the overlay's selection onto the
 * decoded screenshot bitmap, cuts that region out, saves it as a JPEG through
 * AccessibilityController and finishes the activity with the saved result. A missing selection,
 * missing bitmap, too-small area, crop failure or save failure instead finishes with the unchanged
 * screenshotResult. If the overlay has no size yet, the tap returns without finishing.
 */
package taldeto.fast.feature.floatbar.image

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import taldeto.android.logger.error
import taldeto.fast.feature.accessibility.AccessibilityController

class CropConfirmClickListener(
    private val activity: FloatbarCircleCropActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A selection is used only when the overlay reports it as active and non-empty.
        val cropRect = activity.overlayView.cropRect.takeIf {
            activity.overlayView.cropActive && !it.isEmpty
        }?.let(::RectF)
        if (cropRect == null) {
            activity.finishWithResult(activity.screenshotResult)
            return
        }
        val sourceBitmap = activity.decodedBitmap ?: run {
            activity.finishWithResult(activity.screenshotResult)
            return
        }
        val overlayWidth = activity.overlayView.width.takeIf { it > 0 } ?: return
        val overlayHeight = activity.overlayView.height.takeIf { it > 0 } ?: return
        // The 24-pixel minimum is checked in overlay coordinates, before scaling.
        val bitmapCrop = if (cropRect.width() < 24f || cropRect.height() < 24f) {
            "Selection too small".error("CircleCropActivity")
            null
        } else {
            // Example: an overlay 1080 wide over a bitmap 2160 wide gives scaleX 2, so a left edge
            // of 100.3 becomes 201. The clamps keep right at least left + 1, so the region is
            // never empty.
            val scaleX = sourceBitmap.width.toFloat() / overlayWidth.toFloat()
            val scaleY = sourceBitmap.height.toFloat() / overlayHeight.toFloat()
            val left = (cropRect.left * scaleX).roundToInt().coerceIn(0, sourceBitmap.width - 1)
            val top = (cropRect.top * scaleY).roundToInt().coerceIn(0, sourceBitmap.height - 1)
            val right = (cropRect.right * scaleX).roundToInt().coerceIn(left + 1, sourceBitmap.width)
            val bottom = (cropRect.bottom * scaleY).roundToInt().coerceIn(top + 1, sourceBitmap.height)
            Rect(left, top, right, bottom)
        }
        val selectedBitmap = bitmapCrop?.let {
            runCatching {
                Bitmap.createBitmap(sourceBitmap, it.left, it.top, it.width(), it.height())
            }.onFailure {
                "Failed to crop bitmap: ${it.message}".error("CircleCropActivity")
            }.getOrNull()
        }
        // runBlocking holds the click thread until the save finishes, and any exception becomes
        // null.
        val result = selectedBitmap?.let {
            runCatching {
                runBlocking {
                    AccessibilityController.saveBitmap(it, "", "image/jpeg")
                }
            }.getOrNull()
        }
        if (result == null) {
            activity.finishWithResult(activity.screenshotResult)
            return
        }
        // The original screenshot is handed to cleanup only after a successful save, and errors
        // from cleanup are ignored.
        activity.screenshotPath?.let { screenshotPath ->
            runCatching { AccessibilityController.scheduleCleanup(File(screenshotPath)) }
        }
        activity.finishWithResult(result)
    }
}
