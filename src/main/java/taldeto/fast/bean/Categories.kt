/*
 * Looks up a PluginCategory by exact id, returning OTHER when no entry matches.
 */
package taldeto.fast.bean

fun findCategory(category: String): PluginCategory =
    PluginCategory.entries.firstOrNull { it.id == category } ?: PluginCategory.OTHER
