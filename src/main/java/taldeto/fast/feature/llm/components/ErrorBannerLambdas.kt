/*
 * Holds one close-icon composable, built once in the object so every use gets the same lambda
 * instance, tinted onErrorContainer to sit on the error banner's surface.
 */
package taldeto.fast.feature.llm.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import compose.icons.FeatherIcons
import compose.icons.feathericons.X

/**
 * ErrorBanner 组件的 lambda 缓存
 */
object ErrorBannerLambdas {
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = FeatherIcons.X,
            contentDescription = "关闭",
            tint = MaterialTheme.colorScheme.onErrorContainer
        )
    }
}
