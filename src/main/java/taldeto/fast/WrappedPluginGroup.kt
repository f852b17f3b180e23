/*
 * Holds a named plugin list; each group becomes one tab and page.
 */
package taldeto.fast

import androidx.annotation.Keep

@Keep
data class WrappedPluginGroup(
    val plugins: List<WrappedPlugin>,
    val name: String
)
