/*
 * Process-wide holder for the Application and a Context that the other utilities here read.
 * Startup code must assign both before those utilities run, because reading either lateinit field
 * before assignment throws UninitializedPropertyAccessException.
 */
package taldeto.android.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ContextUtil {
    lateinit var _application: Application
    lateinit var _context: Context
    var fallbackContext: Context? = null

    var application: Application
        get() = _application
        set(value) { _application = value }

    var context: Context
        get() = _context
        set(value) { _context = value }

    @JvmName("application")
    fun getApplication(): Application = _application

    @JvmName("context")
    fun getContext(): Context = _context
}
