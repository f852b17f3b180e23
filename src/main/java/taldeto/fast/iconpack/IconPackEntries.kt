/*
 * Pairs drawable lookups keyed by full component and by package name.
 */
package taldeto.fast.iconpack

data class IconPackEntries(
    /** 精确映射：componentName -> drawable */
    val componentToDrawable: Map<String, String>,
    /** 包映射：package -> drawable */
    val packageToDrawable: Map<String, String>,
)
