/*
 * Loads string resources without an Activity, preferring ContextUtil's fallback context and
 * otherwise using the application context.
 */
package taldeto.android.util

import androidx.annotation.StringRes

/// 字符串资源在非 Activity 环境下的兜底，在没有 Activity 的上下文中也能加载字符串资源
fun getString2(@StringRes id: Int, vararg args: Any?): String {
    val context = ContextUtil.fallbackContext ?: ContextUtil.application
    return context.getString(id, *args)
}

fun getString(@StringRes id: Int, vararg args: Any?): String = getString2(id, *args)
