/*
 * Looks up a package name's icon through IconUtil, using ContextUtil's shared context.
 */
package taldeto.android.util

import android.graphics.drawable.Drawable

fun String.getAppIcon(): Drawable? {
    return IconUtil.loadAppIcon(
        context = ContextUtil.getContext(),
        packageName = this
    )
}
