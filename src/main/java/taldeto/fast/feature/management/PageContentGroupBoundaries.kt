package taldeto.fast.feature.management

import androidx.compose.runtime.State
import taldeto.fast.kv.LocalPluginGroup

class PageContentGroupBoundaries(
    private val pluginGroups: State<List<LocalPluginGroup>>
) : () -> Map<String, Pair<Int, Int>> {
    // Maps each group name to the list index of its header and of its last plugin.
    override fun invoke(): Map<String, Pair<Int, Int>> {
        // Groups are laid out back to back in list order, so a duplicate group name keeps only its
        // last entry.
        val data = mutableMapOf<String, Pair<Int, Int>>()
        var currentStartIndex = 0
        pluginGroups.value.forEach { group ->
            val groupHeaderIndex = currentStartIndex
            val pluginStartIndex = groupHeaderIndex + 1
            // An empty group gives end = start - 1, e.g. header 4 and end 4, so only the header
            // occupies a slot.
            val pluginEndIndex = pluginStartIndex + group.plugins.size - 1
            data[group.groupName] = Pair(groupHeaderIndex, pluginEndIndex)
            // With two groups of 2 and 3 plugins the result is (0,2) and (3,6).
            currentStartIndex = pluginEndIndex + 1
        }
        return data
    }
}
