/*
 * Copies a string to the system clipboard through ContextUtil's context, and logs and shows a
 * toast on any Throwable, including an unset context.
 */
@file:JvmName("ClipboardUtilKt")

package taldeto.android.util

import android.content.ClipboardManager
import android.content.Context

import taldeto.android.logger.error

fun String.copyToClipboard() {
    try {
        val clipboard =   ContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(this)
    } catch (e: Throwable) {
        error("Copy failed: $e" , tags = arrayOf("ClipboardUtil"))
        showToast("Copy failed")
    }
}
