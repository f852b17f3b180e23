@file:JvmName("HandlingViewModelKt")

package taldeto.fast

import android.app.SearchManager
import android.content.Intent
import taldeto.android.logger.error
import taldeto.fast.feature.floatbar.SOURCE

/**
 * 根据 [Intent] 的 action 与 "source" extra 判断调用来源。
 */
internal fun Intent.sourceOf() = action?.let {
    // Only the clipboard action reads the "source" extra; it is compared to each SOURCE by its
    // string form, so an absent or unknown value gives UNKNOWN.
    when (it) {
        "taldeto.fast.activities.ACTION_FROM_CLIPBOARD" -> SOURCE.entries.find { s -> "$s" == (getStringExtra("source") ?: "") } ?: SOURCE.UNKNOWN
        else -> null
    }
} ?: SOURCE.UNKNOWN.also {
    // Every other action, and a null action, logs an error and falls back to UNKNOWN.
    error("can not find matching SOURCE for action: $action", "HandlingViewModel")
}

/**
 * 从 [Intent] 中消费输入文本：根据 action 选取对应的 extra key，
 * 取出其 value 后立即删除该键值对。
 */
fun Intent.consumeInputExtra() = when(action) {
    // Each supported action maps to the extra key it carries text in; any other action gives null
    // without reading or removing extras.
    Intent.ACTION_PROCESS_TEXT -> Intent.EXTRA_PROCESS_TEXT
    Intent.ACTION_SEND -> Intent.EXTRA_TEXT
    Intent.ACTION_WEB_SEARCH -> SearchManager.QUERY
    "taldeto.fast.activities.ACTION_FROM_CLIPBOARD" -> "taldeto.fast.activities.KEY_FROM_CLIPBOARD"
    else -> null
}?.let { key ->
    getStringExtra(key)
        .also { removeExtra(key) }
}

/**
 * The alarm notification of a task marks its intent with "handing_type" = "TASK"; every other
 * intent (selection menu, share sheet, web search, clipboard) carries text.
 */
fun Intent.toHandingType() = when (getStringExtra("handing_type")) {
    "TASK" -> HandingType.OTHER
    else -> HandingType.TEXT
}
