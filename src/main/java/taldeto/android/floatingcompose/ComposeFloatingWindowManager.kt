/*
 * Shows Compose content in a system overlay window and tracks its position and size. show checks
 * overlay permission, creates a lifecycle owner and moves it to started, attaches a ComposeView
 * bound to that owner, adds it to the WindowManager with layout params built from the given
 * configuration, then resumes the owner; hide pauses and stops the owner and removes the view. The
 * view, params and owner live in fields shared by show, hide, the getters and updatePosition, and
 * floatingWindowShowing gates show, hide and updatePosition. dragConfig and dragCallback are plain
 * fields read by the drag modifier.
 */
package taldeto.android.floatingcompose

import android.content.Context
import android.provider.Settings
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import taldeto.android.floatingcompose.core.FloatingWindowLifecycleOwner
import taldeto.android.floatingcompose.core.FloatingWindowParams
import taldeto.android.logger.info

/**
 * Compose 浮窗管理器
 *
 * 负责创建、显示和管理 Compose 浮窗
 *
 * @param context 上下文
 */
class ComposeFloatingWindowManager(context: Context) {

    /**
     * Taken once from the constructor context; every add, update and remove goes through this
     * instance.
     */
    private val windowManager: WindowManager = context.getSystemService(
        Context.WINDOW_SERVICE
    ) as WindowManager

    /**
     * These three are set together by show and reset together only when show fails; hide removes
     * the view but keeps all three references.
     */
    private var composeView: ComposeView? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var lifecycleOwner: FloatingWindowLifecycleOwner? = null

    /**
     * 浮窗是否正在显示
     */
    var floatingWindowShowing = false
        /**
         * Only show and hide change this flag, and show sets it only after addView has returned.
         */
        private set

    /**
     * 拖动回调
     */
    var dragCallback: DragCallback? = null

    /**
     * 拖动配置
     */
    var dragConfig = DragConfig()

    companion object {
        /**
         * 创建 LayoutParams
         *
         * @param config 浮窗配置
         * @return LayoutParams
         */
        fun createLayoutParams(
            config: FloatingWindowParams
        ): WindowManager.LayoutParams {
            return WindowManager.LayoutParams().apply {
                width = config.width
                height = config.height
                // This overlay window type needs the draw-over-other-apps permission that show
                // checks before adding the view.
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                flags = config.flags
                // Translucent format lets transparent parts of the Compose content show what lies
                // beneath the window.
                format = android.graphics.PixelFormat.TRANSLUCENT
                gravity = config.gravity
                // x and y are offsets applied relative to the gravity above; updatePosition later
                // changes them in place.
                x = config.x
                y = config.y
            }
        }
    }

    /**
     * 显示浮窗
     *
     * @param context 上下文
     * @param content Compose 内容 lambda
     * @param config 浮窗配置
     */
    fun show(
        context: Context,
        content: @Composable () -> Unit,
        config: FloatingWindowParams
    ) {
        // A second show while visible is ignored, so new content or config takes effect only after
        // hide.
        if (floatingWindowShowing) {
            info("FloatingWindow is already showing", "ComposeFloatingWindowManager")
            return
        }

        // Without this permission, adding an overlay window is rejected, so show returns before
        // creating anything.
        val canDrawOverlays = Settings.canDrawOverlays(context)

        if (!canDrawOverlays) {
            info("Overlay permission not granted for FloatingWindow", "ComposeFloatingWindowManager")
        }

        if (!canDrawOverlays) {
            info("No overlay permission, cannot show floating window", "ComposeFloatingWindowManager")
            return
        }

        try {
            // 创建 LifecycleOwner
            val lifecycleOwner = FloatingWindowLifecycleOwner()
            lifecycleOwner.create()

            // 手动触发 ON_START 事件
            try {
                // Starting before the view is attached means content sees at least STARTED when it
                // first composes; a failure here is only logged and show carries on.
                lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(
                    Lifecycle.Event.ON_START
                )
                info("FloatingWindow lifecycle started", "FloatingWindowLifecycleOwner")
            } catch (e: Exception) {
                info("Failed to start FloatingWindow lifecycle: ${e.message}", "FloatingWindowLifecycleOwner")
            }

            this.lifecycleOwner = lifecycleOwner

            // 创建 ComposeView
            val composeView = ComposeView(context).apply {
                // Disposing on detach ties the end of the composition to the removeView call in
                // hide.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnDetachedFromWindow
                )
                // 设置 lifecycle owner
                setViewTreeLifecycleOwner(lifecycleOwner)
                // The overlay has no activity to supply these owners, and Compose looks them up in
                // the view tree when the view attaches, so they must be set before addView.
                setViewTreeViewModelStoreOwner(lifecycleOwner)
                setViewTreeSavedStateRegistryOwner(lifecycleOwner)
                setContent(content)
            }
            this.composeView = composeView

            // 创建 LayoutParams
            val layoutParams = createLayoutParams(config)
            // The stored params are the same object handed to addView, so updatePosition and
            // getPosition work on the live layout.
            this.layoutParams = layoutParams

            // 添加到 WindowManager
            windowManager.addView(composeView, layoutParams)

            // 手动触发 ON_RESUME 事件
            try {
                // Resume is sent only after addView succeeded; as with start, a failure is only
                // logged.
                lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(
                    Lifecycle.Event.ON_RESUME
                )
                info("FloatingWindow lifecycle resumed", "FloatingWindowLifecycleOwner")
            } catch (e: Exception) {
                info("Failed to resume FloatingWindow lifecycle: ${e.message}", "FloatingWindowLifecycleOwner")
            }

            // Reached only after addView returned, so the flag means the view is attached.
            floatingWindowShowing = true
            info("FloatingWindow shown successfully", "ComposeFloatingWindowManager")
        } catch (e: Exception) {
            info("Failed to show FloatingWindow: ${e.message}", "ComposeFloatingWindowManager")
            e.printStackTrace()
            // Clearing the references keeps the getters and updatePosition from acting on a view
            // that was never added.
            composeView = null
            layoutParams = null
            lifecycleOwner = null
            floatingWindowShowing = false
        }
    }

    /**
     * 隐藏浮窗（移除视图）
     */
    fun hide() {
        // Calling hide when nothing is showing only logs and returns.
        if (!floatingWindowShowing) {
            info("FloatingWindow is not showing", "ComposeFloatingWindowManager")
            return
        }

        try {
            // 先暂停和停止 LifecycleOwner
            lifecycleOwner?.let { owner ->
                try {
                    // Pause and stop undo resume and start in reverse order; each is caught
                    // separately, so a failure in one does not skip the other or the view removal.
                    owner.lifecycleRegistry.handleLifecycleEvent(
                        Lifecycle.Event.ON_PAUSE
                    )
                    info("FloatingWindow lifecycle paused", "FloatingWindowLifecycleOwner")
                } catch (e: Exception) {
                    info("Failed to pause FloatingWindow lifecycle: ${e.message}", "FloatingWindowLifecycleOwner")
                }
            }

            lifecycleOwner?.let { owner ->
                try {
                    owner.lifecycleRegistry.handleLifecycleEvent(
                        Lifecycle.Event.ON_STOP
                    )
                    info("FloatingWindow lifecycle stopped", "FloatingWindowLifecycleOwner")
                } catch (e: Exception) {
                    info("Failed to stop FloatingWindow lifecycle: ${e.message}", "FloatingWindowLifecycleOwner")
                }
            }

            // 从 WindowManager 移除视图
            composeView?.let { view ->
                windowManager.removeView(view)
            }

            // If removeView throws, the catch leaves this flag true, so a later hide tries again.
            floatingWindowShowing = false
            info("FloatingWindow hidden successfully", "ComposeFloatingWindowManager")
        } catch (e: Exception) {
            info("Failed to hide FloatingWindow: ${e.message}", "ComposeFloatingWindowManager")
            e.printStackTrace()
        }
    }

    /**
     * 获取当前浮窗位置
     *
     * @return 浮窗位置 (x, y)，如果未显示则返回 null
     */
    fun getPosition(): Pair<Int, Int>? {
        // Reads the stored params, which hide does not clear, so after hide this still returns the
        // last coordinates; it is null only before a successful show or after a failed one.
        return layoutParams?.let { params ->
            Pair(params.x, params.y)
        }
    }

    /**
     * 获取当前浮窗大小
     *
     * @return 浮窗大小 (width, height)，如果未显示则返回 null
     */
    fun getSize(): Pair<Int, Int>? {
        // Width and height stay 0 until the first layout pass after addView, so right after show
        // this returns null.
        return composeView?.let { view ->
            if (view.width > 0 && view.height > 0) {
                Pair(view.width, view.height)
            } else {
                null
            }
        }
    }

    /**
     * 更新浮窗位置
     *
     * @param x 新的 X 坐标
     * @param y 新的 Y 坐标
     */
    fun updatePosition(x: Int, y: Int) {
        // Copied to locals so the null checks below smart-cast these mutable properties.
        val params = layoutParams
        val view = composeView
        // Calls that arrive while not showing, such as animator updates after hide, are logged and
        // dropped.
        if (!floatingWindowShowing || params == null || view == null) {
            info("Cannot update position: FloatingWindow not showing", "ComposeFloatingWindowManager")
            return
        }

        try {
            // The params are changed in place before updateViewLayout, so if it throws,
            // getPosition already reports the new values; after moving to (120, 300), getPosition
            // returns (120, 300).
            params.x = x
            params.y = y
            windowManager.updateViewLayout(view, params)
            info("FloatingWindow position updated to ($x, $y)", "ComposeFloatingWindowManager")
        } catch (e: Exception) {
            info("Failed to update FloatingWindow position: ${e.message}", "ComposeFloatingWindowManager")
        }
    }
}
