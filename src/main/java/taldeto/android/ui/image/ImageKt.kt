/*
 * Compose image helpers built on Coil. SimpleImage loads a string model with SubcomposeAsyncImage
 * and shows a centred spinner while loading. On failure it logs the error and shows a small red
 * text placeholder. The spinner and the placeholder are separate composables, and
 * ZoomableImageError reuses EmptyPlaceholder. @file:JvmName sets the Java facade class name to
 * ImageKt.
 */
@file:JvmName("ImageKt")

package taldeto.android.ui.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import logging.ErrorLogger

import taldeto.fast.R
import taldeto.android.util.getString2

/**
 * Shows a red, 12sp localized message in a transparent column that wraps its content, so it takes
 * no space beyond the text.
 */
@Composable
fun EmptyPlaceholder(
    alpha: Float = 1f
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .background(Color.Transparent, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            getString2(R.string.no_content_found_image),
            color = Color(0xFFF53F3F),
            fontSize = 12.sp
        )
    }
}

/**
 * 展位图图片
 *
 */
@Composable
fun LoadStatusImage(
    modifier: Modifier? = Modifier,
    status: ImageLoadStatus,
    s: String? = "找不到内容",
    function: () -> Unit = {},
    visible: Boolean = true
) {
    // Fills the available space and centres an indeterminate progress indicator tinted with the
    // theme's secondary colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = MaterialTheme.colorScheme.secondary
        )
    }
}

/**
 * 加载简单图片
 *
 * @param w 宽
 */
@Composable
@JvmName("SimpleImage")
fun SimpleImage(
    modifier: Modifier,
    w: Dp,
    h: Dp = 100.dp,
    model: String,
    description: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    resetLoading: Boolean = true
) {
    // The width is fixed to w, and h is used as the corner radius of the clip shape.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current).also {
            // An empty model becomes null data, so the request fails and the error slot shows the
            // placeholder instead of trying an empty string.
            it.data(model.takeIf { it.isNotEmpty() })
        }.apply {
            // Turns off hardware bitmaps, so the decoded image is held as a software bitmap.
            allowHardware(false)
        }.build(),
        contentDescription = null,
        modifier = modifier
            .clip(RoundedCornerShape(h))
            .width(w)
            .clip(RoundedCornerShape(h))
            .background(Color.Transparent, RectangleShape),
        loading = { _ ->
            when (resetLoading) {
                // When resetLoading is false, the loading slot draws nothing, and the area stays
                // empty until the image or the error content arrives.
                true -> LoadStatusImage(status = ImageLoadStatus.LOADING)
                else -> {}
            }
        },
        error = {
            ErrorLogger.e("load image failed: ", it.result.throwable.message, "SimpleImage")
            EmptyPlaceholder()
        },
        contentScale = contentScale
    )
}
