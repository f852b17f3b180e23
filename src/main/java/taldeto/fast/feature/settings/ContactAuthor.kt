/*
 * Fixes the JVM class name for these top-level functions; the sheet only forwards onDismiss to
 * WechatGroupSheet.
 */
@file:JvmName("ContactAuthorKt")

package taldeto.fast.feature.settings

import androidx.compose.runtime.Composable

/**
 * Ways to reach the author; the one the app has is the WeChat group page, so the sheet shows it.
 */
@Composable
fun ContactAuthorSheet(onDismiss: () -> Unit) {
    WechatGroupSheet(onDismiss)
}
