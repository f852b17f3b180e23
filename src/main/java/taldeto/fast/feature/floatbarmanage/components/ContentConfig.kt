/*
 * Tells ContentWrapper whether content scrolls and which footer, if any, to draw.
 */
package taldeto.fast.feature.floatbarmanage.components

import taldeto.fast.component.FooterConfig

data class ContentConfig(
    val contentScrollable: Boolean,
    val footerConfig: FooterConfig?
)
