/*
 * Maps a lazy-list index to the content type of the AppInfo at that position.
 */
package taldeto.fast.feature.floatbarmanage.pages

import taldeto.fast.feature.floatbarmanage.model.AppInfo

class AppListContentTypeLambda(
    private val items: List<AppInfo>,
    private val contentType: (AppInfo) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
