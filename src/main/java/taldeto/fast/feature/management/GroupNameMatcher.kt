/*
 * Predicate that matches a group when its groupName equals the held group's name.
 */
package taldeto.fast.feature.management

import taldeto.fast.kv.LocalPluginGroup

class GroupNameMatcher(
    val group: LocalPluginGroup
) : (LocalPluginGroup) -> Boolean {
    override fun invoke(g: LocalPluginGroup): Boolean = g.groupName == group.groupName
}
