/*
 * Draws a round provider icon from an SVG bundled in the app's assets, loaded through Coil. If
 * that load fails, it swaps to an emoji or cloud-glyph fallback. The public composable maps the id
 * to a file name and builds an SVG-decoding request. The image's error callback flips a remembered
 * flag, and the recomposition that follows hands the same id, size and modifier to the private
 * fallback. No code shown here sets the flag back to false.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Alignment
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import compose.icons.FeatherIcons
import compose.icons.feathericons.Cloud

@Composable
public fun ProviderIcon(
    providerId: String,
    size: Float = 24f,
    modifier: Modifier = Modifier,
) {
    // Unknown ids share openai.svg with "openai_compatible", so an unknown id reaches the cloud
    // glyph only if that shared asset fails to load.
    val assetFileName =
        when (providerId) {
            "claude" -> "claude.svg"
            "openai" -> "openai.svg"
            "gemini" -> "gemini.svg"
            "deepseek" -> "deepseek.svg"
            "openrouter" -> "openrouter.svg"
            "openai_compatible" -> "openai.svg"
            else -> "openai.svg"
        }

    val context = LocalContext.current
    // The flag is remembered without a key, so it lasts as long as this call site stays in
    // composition.
    var hasError by remember { mutableStateOf(false) }

    // Falls back to the emoji icon once the SVG asset fails to load.
    if (hasError) {
        ProviderEmojiIcon(providerId = providerId, size = size, modifier = modifier)
    } else {
        val imageRequest =
            ImageRequest.Builder(context)
                .data("file:///android_asset/icons/$assetFileName")
                .decoderFactory(SvgDecoder.Factory())
                .build()

        // A 50 percent corner radius turns a square of size.dp into a circle, and the null content
        // description marks the image as decorative.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = modifier.size(size.dp).clip(RoundedCornerShape(50)),
            contentScale = ContentScale.Fit,
            onError = { hasError = true },
        )
    }
}

@Composable
private fun ProviderEmojiIcon(
    providerId: String,
    size: Float,
    modifier: Modifier,
) {
    // The box takes the same circular clip and size as the image, so swapping to the fallback
    // keeps the layout footprint the same.
    Box(
        modifier = modifier.size(size.dp).clip(RoundedCornerShape(50)),
        contentAlignment = Alignment.Center,
    ) {
        // Emoji text is sized at 0.6 of the box, so the default size of 24 gives 14.4sp. The cloud
        // icon uses the same factor in dp.
        when (providerId) {
            "claude" -> Text("🧠", color = MaterialTheme.colorScheme.primary, fontSize = (size * 0.6).sp)
            "openai" -> Text("🤖", color = MaterialTheme.colorScheme.primary, fontSize = (size * 0.6).sp)
            "gemini" -> Text("💎", color = MaterialTheme.colorScheme.primary, fontSize = (size * 0.6).sp)
            "deepseek" -> Text("🌊", color = MaterialTheme.colorScheme.primary, fontSize = (size * 0.6).sp)
            "openrouter" -> Text("🌐", color = MaterialTheme.colorScheme.primary, fontSize = (size * 0.6).sp)
            "openai_compatible" -> Text("🏠", color = MaterialTheme.colorScheme.primary, fontSize = (size * 0.6).sp)
            else ->
                Icon(
                    imageVector = FeatherIcons.Cloud,
                    contentDescription = null,
                    modifier = Modifier.size((size * 0.6f).dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
        }
    }
}
