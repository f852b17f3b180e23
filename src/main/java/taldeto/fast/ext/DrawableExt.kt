/*
 * Loads a drawable resource through AppCompat with the application context, optionally tints it,
 * and makes it fully opaque; a null result passes through untouched.
 */
package taldeto.fast.ext

import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import taldeto.android.util.ContextUtil

/**
 * 加载带颜色和透明度的Drawable
 * @param resId Drawable资源ID
 * @param color 可选的着色颜色
 * @return 处理后的Drawable对象
 */
fun loadTintedDrawable(
    @DrawableRes resId: Int,
    @ColorInt color: Int? = null,
): Drawable? {
    // 从资源ID加载Drawable
    val drawable = AppCompatResources.getDrawable(ContextUtil.getContext(), resId)

    // 应用颜色着色
    color?.let {
        drawable?.setTint(it)
    }

    // 应用透明度
    drawable?.let {
        // 255 is the maximum alpha, so any translucency the drawable had is reset to fully opaque.
        it.alpha = 255
    }
    return drawable
}
