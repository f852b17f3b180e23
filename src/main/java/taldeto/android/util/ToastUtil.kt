/*
 * Shows a short toast for a string on the main thread, so callers on any thread can use it.
 */
package taldeto.android.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast

internal object ToastUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun String.showToastInternal() {
        // Posting to the main-looper handler defers the toast, and Toast must be created on a
        // looper thread.
        mainHandler.post {
            Toast.makeText(ContextUtil.application, this, Toast.LENGTH_SHORT).show()
        }
    }
}
