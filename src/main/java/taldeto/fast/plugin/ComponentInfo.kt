/*
 * Serializable package-and-class pair that prints as "package/class", e.g. "a.b/a.b.Main".
 */
package taldeto.fast.plugin

import kotlinx.serialization.Serializable

@Serializable
data class ComponentInfo(
    val packageName: String,
    val className: String
)  {
    override fun toString(): String = "$packageName/$className"
}
