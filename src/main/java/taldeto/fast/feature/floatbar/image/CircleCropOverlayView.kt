/*
 * A custom View that shades the whole screen and lets the user drag out a rounded rectangle, which
 * is cut out of the shade and outlined. Touch events grow cropRect, and onDraw renders it. Once a
 * selection exists, getCircleRect returns a copy, and getCroppedBitmap uses it to slice the
 * matching pixels from a screenshot.
 */
package taldeto.fast.feature.floatbar.image

import android.graphics.Canvas
import android.graphics.Color
import android.view.View

// ==========================================
// 核心：挖孔与画线的自定义 View
// ==========================================
class CircleCropOverlayView(context: FloatbarCircleCropActivity) : View(context) {
    /**
     * This records the finger trail point by point, but drawing and cropping use only cropRect.
     */
    val path = android.graphics.Path()
    val cropRect = android.graphics.RectF()
    /**
     * This is called with true on every ACTION_DOWN, as a new selection begins.
     */
    var onCropStart: ((Boolean) -> Unit)? = null
    // 首次按下后为 true，之后才绘制裁剪框
    var cropActive = false

    val fillPaint = android.graphics.Paint().apply {
        color = Color.parseColor("#990A0D12")
        style = android.graphics.Paint.Style.FILL
        isAntiAlias = true
    }

    val clearPaint = android.graphics.Paint().apply {
        xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

    val strokePaint = android.graphics.Paint().apply {
        color = Color.WHITE
        style = android.graphics.Paint.Style.STROKE
        strokeWidth = 5f
        isAntiAlias = true
    }

    /**
     * The drawn selection in view coordinates, or null while nothing has been selected.
     */
    fun getCircleRect(): android.graphics.RectF? =
        if (cropActive && !cropRect.isEmpty) android.graphics.RectF(cropRect) else null

    /**
     * Cuts [rect] (view coordinates) out of [source]. The screenshot is shown FIT_XY, so each axis
     * scales linearly from view to bitmap pixels. Selections under 24 view pixels give null.
     */
    fun getCroppedBitmap(source: android.graphics.Bitmap, rect: android.graphics.RectF): android.graphics.Bitmap? {
        if (width <= 0 || height <= 0 || rect.width() < 24f || rect.height() < 24f) return null
        val scaleX = source.width.toFloat() / width.toFloat()
        val scaleY = source.height.toFloat() / height.toFloat()
        // For example, a 2160x3840 screenshot in a 1080x1920 view gives a scale of 2 on each axis.
        // A rect of (100,200,300,500) then becomes left 200, top 400, right 600, bottom 1000,
        // which is a 400x600 bitmap.
        val left = (rect.left * scaleX).toInt().coerceIn(0, source.width - 1)
        val top = (rect.top * scaleY).toInt().coerceIn(0, source.height - 1)
        // Right and bottom are forced past left and top, so the result is always at least one
        // pixel wide and high.
        val right = (rect.right * scaleX).toInt().coerceIn(left + 1, source.width)
        val bottom = (rect.bottom * scaleY).toInt().coerceIn(top + 1, source.height)
        return runCatching {
            android.graphics.Bitmap.createBitmap(source, left, top, right - left, bottom - top)
        }.getOrNull()
    }

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 打开离屏缓冲，确保 CLEAR 模式只在此 View 内生效，不会擦穿下方原图
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        // 1. 铺满半透明遮罩
        canvas.drawColor(fillPaint.color)
        // 2. 以及只有在画矩形且有了实质大小时才执行抠图
        if (cropActive && !cropRect.isEmpty) {
            // 切断原来的平滑路径套用后期框
            val roundPath = android.graphics.Path().apply {
                // The hole and its outline share the same 22-pixel corner radius, so the stroke
                // sits on the hole's edge.
                addRoundRect(cropRect, 22f, 22f, android.graphics.Path.Direction.CW)
            }
            // 执行擦出挖孔
            canvas.drawPath(roundPath, clearPaint)
            // 绘制白色勾勒边框
            canvas.drawPath(roundPath, strokePaint)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(x, y)
                // A zero-size rect counts as empty, so nothing is cut or returned until the first
                // move widens it.
                cropRect.set(x, y, x, y)// 以触点为初始角落
                cropActive = true           // 激活裁剪引擎
                onCropStart?.invoke(true)
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                path.lineTo(x, y)
                // union only grows the rect, so it becomes the bounding box of every point since
                // the down. It does not shrink if the finger moves back.
                cropRect.union(x, y) // 像磁吸一样活动扩大这个区域来圈出边界
            }
            android.view.MotionEvent.ACTION_UP,
            android.view.MotionEvent.ACTION_CANCEL -> {
                path.lineTo(x, y)
                cropRect.union(x, y)
            }
        }
        invalidate()
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }
}
