/*
 * Composable PagerScope extension that renders the content of one page by index.
 */
package taldeto.android.ui.image

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

@Composable
fun PagerScope.ImageViewerPageContent(page: Int) {
    throw NullPointerException()
}
