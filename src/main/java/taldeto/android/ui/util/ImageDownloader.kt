/*
 * Runs one Coil image load and reports the outcome only through a DownloadListener, logging each
 * branch; the listener receives neither the bitmap nor the error.
 */
package taldeto.android.ui.util

import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil

/**
 * 下载图片，结果通过 [DownloadListener] 回调
 * */
suspend fun download(listener: DownloadListener) {
    val imageLoader = ImageLoader.Builder(ContextUtil.getApplication()).build()
    // Disabling hardware bitmaps keeps the decoded result as a readable software bitmap.
    val request = ImageRequest.Builder(ContextUtil.getApplication())
        .data(null)
        .allowHardware(false)
        .build()
    
    when (val result = imageLoader.execute(request)) {
        is SuccessResult -> {
            // A success whose drawable isn't a BitmapDrawable yields null here and goes to the
            // failure branch.
            val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
            if (bitmap != null) {
                info("download✅ getBitmap✅", "ImageDownloader")
                listener.onSuccess()
            } else {
                error("download✅ getBitmap❌", "ImageDownloader")
                Throwable("bitmap is null")
                listener.onFailure()
            }
        }
        is ErrorResult -> {
            error("download❌: ${result.throwable}", "ImageDownloader")
            listener.onFailure()
        }
    }
}
