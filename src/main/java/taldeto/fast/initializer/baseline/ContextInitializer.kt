/*
 * Stores the startup context, the Application and a language-adjusted context in ContextUtil,
 * where ActivityMonitorInitializer and other later initializers read them.
 */
package taldeto.fast.initializer.baseline

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.android.util.getCurrentLanguage
import taldeto.android.util.applyLanguage
import taldeto.fast.initializer.individual.LoggerInitializer

/**
 * init ContextUtil
 */
class ContextInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(LoggerInitializer::class.java)

    override fun create(context: Context) {
        ContextUtil.context = context

        // The cast throws ClassCastException if applicationContext is not an Application.
        ContextUtil.application = context.applicationContext as Application

        val language = getCurrentLanguage()
        ContextUtil.fallbackContext = context.applyLanguage(language)

        // The log line records the language that was applied to fallbackContext.
        info("init global context & resourceContext($language)", "ContextInitializer")
    }
}
