package taldeto.android.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ContextUtil {
    /**
     * Both lateinit fields must be set before any getter runs, or reading throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _application: Application
    lateinit var _context: Context
    var fallbackContext: Context? = null

    val application: Application
        get() = _application

    fun getContext(): Context = _context
}
