/*
 * Matches installed user apps by package name, ignoring case. Packages that start with the input
 * come before packages that only contain it.
 */
package taldeto.fast.feature.main.inspire.matcher.impl

import taldeto.fast.ext.loadUserApps
import taldeto.fast.feature.main.inspire.matcher.BaseMatcher
import taldeto.fast.feature.main.inspire.matcher.MatchResult

class AppMatcher(limit: Int) : BaseMatcher<MatchResult.MatchedApp>(limit) {

    override fun loadCandidates(): ArrayList<MatchResult.MatchedApp> {
        return loadUserApps().map { MatchResult.MatchedApp(it) } as ArrayList<MatchResult.MatchedApp>
    }

    /**
     * Same package name counts as the same app. For input "cam", "camera.app" is added by the
     * prefix filter and then skipped by the contains filter.
     */
    override fun isDuplicate(a: MatchResult.MatchedApp, b: MatchResult.MatchedApp) =
        a.app.packageName == b.app.packageName

    // 先前缀匹配，再包含匹配
    override fun getFilters(): List<(input: String, item: MatchResult) -> Boolean> = listOf(
        { input, item -> (item as MatchResult.MatchedApp).app.packageName.startsWith(input, ignoreCase = true) },
        { input, item -> (item as MatchResult.MatchedApp).app.packageName.contains(input, ignoreCase = true) },
    )

}
