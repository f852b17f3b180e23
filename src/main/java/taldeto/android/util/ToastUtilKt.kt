/*
 * Public entry points that hand a message to ToastUtil's main-thread toast.
 */
package taldeto.android.util

import taldeto.android.util.ToastUtil.showToastInternal

fun String.showToast() = showToastInternal()

@JvmName("showToastOf")
fun showToast(msg: String) = msg.showToast()
