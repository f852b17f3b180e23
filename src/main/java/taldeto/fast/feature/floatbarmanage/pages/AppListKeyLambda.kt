/*
 * Maps a lazy-list index to the key computed from the AppInfo at that position.
 */
package taldeto.fast.feature.floatbarmanage.pages

import taldeto.fast.feature.floatbarmanage.model.AppInfo

class AppListKeyLambda(
    private val items: List<AppInfo>,
    private val key: (AppInfo) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
