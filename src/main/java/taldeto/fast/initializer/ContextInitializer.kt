/*
 * Other initializers list this one as a dependency, so H.application is set before they read it.
 * The cast assumes applicationContext is an Application.
 */
package taldeto.fast.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import core.H

/**
 * 应用上下文初始化
 *
 * 依赖链：Logger
 *
 * 核心功能：
 * 1. 缓存 Application 到全局变量 H.application
 */
class ContextInitializer : Initializer<Unit> {
    override fun create(context: Context): Unit {
        H.application = context.applicationContext as Application
        return Unit
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(LoggerInitializer::class.java)
}
