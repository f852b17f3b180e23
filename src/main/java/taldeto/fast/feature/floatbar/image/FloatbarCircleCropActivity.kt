/*
 * Shows a screenshot full screen so the user can mark a circle on it, then crops that region and
 * hands the result back to a waiting request. The launching intent supplies a request id, a
 * screenshot path and URI, and an optional button label and icon. onCreate decodes the screenshot
 * and stacks an image view, a CircleCropOverlayView and a pill-shaped confirm button with a hint.
 * On confirm, the file is decoded again and cropped through the overlay's circle, and the crop is
 * saved as JPEG on the IO dispatcher. The saved result, or null on any failure or back press, goes
 * to FloatbarCircleCropController.submitResult under the request id, and then the activity
 * finishes.
 */
package taldeto.fast.feature.floatbar.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.accessibility.AccessibilityController
import taldeto.fast.feature.accessibility.AccessibilityController.ScreenshotResult

class FloatbarCircleCropActivity : AppCompatActivity() {
    /**
     * Key under which the result is submitted; finishWithResult only finishes, without submitting,
     * when this is null.
     */
    private var requestId: String? = null
    /**
     * Bitmap shown in the image view, recycled in onDestroy; the confirm path decodes its own copy
     * instead of reusing this one.
     */
    internal var decodedBitmap: Bitmap? = null
    internal var screenshotPath: String? = null
    private var pluginIconPath: String? = null
    /**
     * Built in onCreate from the intent extras; onConfirmClicked reads its backingFile as the
     * source to crop, and finishes with null if this was never set.
     */
    internal var screenshotResult: ScreenshotResult? = null
    internal lateinit var overlayView: CircleCropOverlayView
    internal lateinit var hintView: TextView
    /**
     * Main.immediate runs launched blocks at once when already on the main thread, and
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Button label used when the intent has no plugin name extra.
     */
    private var pluginName = "发送"
    private val logTag = "ImagePluginPerf"
    /**
     * Captured at construction so each performance log line reports milliseconds elapsed since the
     * activity was created.
     */
    private val startTimeMillis = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the window extend under the system bars, which are made transparent, so the
        // screenshot covers the whole display.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        requestId = intent?.getStringExtra(EXTRA_REQUEST_ID)
        screenshotPath = intent?.getStringExtra(EXTRA_SCREENSHOT_PATH)
        pluginName = intent?.getStringExtra(EXTRA_PLUGIN_NAME) ?: "发送"
        pluginIconPath = intent?.getStringExtra(EXTRA_PLUGIN_ICON_PATH)
        val screenshotUriString = intent?.getStringExtra(EXTRA_SCREENSHOT_URI)

        // Request id, path and URI are all required, and an empty string counts as missing; the
        // plugin name and icon are optional.
        if (requestId.isNullOrEmpty() || screenshotPath.isNullOrEmpty() || screenshotUriString.isNullOrEmpty()) {
            error("Missing request or screenshot path", "CircleCropActivity")
            finishWithResult(null)
            return
        }

        info("CircleCropActivity onCreate requestId=${requestId} @${System.currentTimeMillis() - startTimeMillis}ms", logTag)

        // The non-null assertion holds because the check above already returned on a null or empty
        // path.
        val file = File(screenshotPath!!)
        val screenshotUri = Uri.parse(screenshotUriString)
        screenshotResult = ScreenshotResult(
            screenshotUri,
            file,
            "",
            "image/png"
        )

        // Returns null when the file is missing or is not a decodable image, which ends the
        // request with a null result.
        val bitmap = BitmapFactory.decodeFile(screenshotPath!!)
        if (bitmap == null) {
            error("Failed to decode screenshot", "CircleCropActivity")
            finishWithResult(null)
            return
        }
        info("CircleCropActivity decode done @${System.currentTimeMillis() - startTimeMillis}ms", logTag)

        decodedBitmap = bitmap

        val rootView = FrameLayout(this)

        val imageView = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // FIT_XY stretches the bitmap to the view bounds regardless of aspect ratio, so bitmap
            // positions map linearly onto view positions.
            scaleType = ImageView.ScaleType.FIT_XY
            setImageBitmap(bitmap)
        }
        overlayView = CircleCropOverlayView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Hides the hint once the user starts a crop; hintView is assigned further down, but
            // this lambda only runs on touch, after onCreate has finished.
            onCropStart = { hintView.alpha = 0f }
        }

        val buttonContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            ).apply {
                bottomMargin = dp(20)
                marginStart = dp(16)
                marginEnd = dp(16)
            }
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val buttonRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // In pixels; for example, at density 2.75 this is 48 × 2.75 = 132.
        val buttonHeight = dp(48)

        val pluginButton = AppCompatButton(this).apply {
            text = pluginName
            isEnabled = true
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                buttonHeight
            )
            minWidth = dp(140)
            setPadding(dp(20), 0, dp(24), 0)
            setTextColor(Color.parseColor("#0D1117"))
            textSize = 15f
            stateListAnimator = null

            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // All eight radii (an x and y value for each corner) equal the full button height,
                // which is more than half of it, so both ends round into a pill.
                cornerRadii = floatArrayOf(
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                    buttonHeight.toFloat(),
                )
                setColor(Color.WHITE)
            }

            elevation = dp(4).toFloat()

            // Falls back to the system search icon when no icon path was given or the file cannot
            // be loaded as a drawable.
            val iconDrawable = pluginIconPath?.let {
                Drawable.createFromPath(it)
            } ?: ContextCompat.getDrawable(context, android.R.drawable.ic_menu_search)

            iconDrawable?.apply {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so a 20dp
                // square is set explicitly.
                setBounds(0, 0, dp(20), dp(20))
            }
            setCompoundDrawables(iconDrawable, null, null, null)
            compoundDrawablePadding = dp(8)

            // Launched in the activity scope because onConfirmClicked suspends while the crop is
            // saved.
            setOnClickListener {
                scope.launch {
                    onConfirmClicked()
                }
            }

            buttonRow.addView(this)
        }
        buttonContainer.addView(buttonRow)

        hintView = TextView(this).apply {
            text = getString2(R.string.image_crop_hint)
            setTextColor(Color.parseColor("#80FFFFFF"))
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(0, dp(8), 0, 0)
            visibility = View.VISIBLE
        }
        buttonContainer.addView(hintView)

        // Add order is z-order: the screenshot sits at the bottom, the overlay above it, and the
        // buttons on top.
        rootView.addView(imageView)
        rootView.addView(overlayView)
        rootView.addView(buttonContainer)

        setContentView(rootView)

        info("CircleCropActivity content set @${System.currentTimeMillis() - startTimeMillis}ms", logTag)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Submits a null result so the waiting request is answered rather than left pending.
        finishWithResult(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        decodedBitmap?.recycle()
    }

    /**
     * Each failure (no screenshot, undecodable file, no circle, failed crop) ends the request with
     * a null result through finishWithResult.
     */
    private suspend fun onConfirmClicked() {
        val baseResult = screenshotResult ?: run {
            finishWithResult(null)
            return
        }

        // Decodes a fresh full-size copy from the backing file for cropping, separate from the
        // bitmap on screen.
        val cropBitmap = BitmapFactory.decodeFile(baseResult.backingFile.absolutePath)
        if (cropBitmap == null) {
            finishWithResult(null)
            return
        }

        val rect = overlayView.getCircleRect()
        if (rect == null) {
            finishWithResult(null)
            cropBitmap.recycle()
            return
        }
        val cropped = overlayView.getCroppedBitmap(cropBitmap, rect)
        if (cropped == null) {
            finishWithResult(null)
            return
        }
        info("CircleCropActivity cropped bitmap ready @${System.currentTimeMillis() - startTimeMillis}ms size=${cropped.width}x${cropped.height}", logTag)
        // Saving the cropped image happens off the main thread
        val result = withContext(Dispatchers.IO) {
            AccessibilityController.saveBitmap(cropped, "", "image/jpeg")
        }
        info("CircleCropActivity saved cropped file @${System.currentTimeMillis() - startTimeMillis}ms uri=${result?.uri} path=${result?.backingFile?.absolutePath} size=${result?.backingFile?.length()}", logTag)
        val id = requestId ?: return
        // A null result from saveBitmap is submitted as it is.
        FloatbarCircleCropController.submitResult(id, result)
        finish()
    }

    /**
     * Submits the result for the current request and then finishes, both inside a coroutine on the
     * activity scope.
     */
    internal fun finishWithResult(result: ScreenshotResult?) {
        val id = requestId
        if (id == null) {
            finish()
            return
        }
        scope.launch {
            FloatbarCircleCropController.submitResult(id, result)
            finish()
        }
    }

    private fun dp(value: Int): Int {
        // Converts dp to pixels with rounding; for example, dp(20) at density 2.625 gives 52.5,
        // which rounds to 53.
        return (value * resources.displayMetrics.density).roundToInt()
    }

    /**
     * Intent extra keys that the launching code must use when starting this activity.
     */
    companion object {
        const val EXTRA_REQUEST_ID = "extra_request_id"
        const val EXTRA_SCREENSHOT_PATH = "extra_screenshot_path"
        const val EXTRA_PLUGIN_NAME = "extra_plugin_name"
        const val EXTRA_PLUGIN_ICON_PATH = "extra_plugin_icon_path"
        const val EXTRA_SCREENSHOT_URI = "extra_screenshot_uri"
    }
}
