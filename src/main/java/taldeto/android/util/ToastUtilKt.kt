package taldeto.android.util

import taldeto.android.util.ToastUtil.showToastInternal

/**
 * Public entry point that keeps the handler-based implementation internal.
 */
fun String.showToast() = showToastInternal()

fun showToast(msg: String) = msg.showToast()
