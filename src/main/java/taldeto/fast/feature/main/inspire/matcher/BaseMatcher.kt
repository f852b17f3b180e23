/*
 * Picks up to limit candidates for the typed input. Subclasses supply the candidate list, an
 * ordered list of filters and a duplicate test, and match runs each filter over all cached
 * candidates in turn.
 */
package taldeto.fast.feature.main.inspire.matcher

/**
 * @description: 基础匹配器
 */
abstract class BaseMatcher<T : MatchResult>(protected val limit: Int) {

    /**
     * Filled on the first match call and never reset here, so later changes to the source are not
     * seen unless cache is replaced from outside.
     */
    var cache: List<T> = emptyList()

    fun match(input: String): ArrayList<T> {
        // If loading yields an empty list, it is tried again on the next call.
        if (cache.isEmpty()) cache = loadCandidates()

        val result = ArrayList<T>()
        for (filter in getFilters()) {
            for (candidate in cache) {
                // Checked before each test, so a limit of 0 returns an empty list.
                if (result.size >= limit) return result
                if (filter(input, candidate)) {
                    // A candidate that an earlier filter already added is skipped, so earlier
                    // filters' hits stay first.
                    val isRepeat = result.any { isDuplicate(it, candidate) }
                    if (!isRepeat) result.add(candidate)
                }
            }
        }

        return result
    }

    abstract fun loadCandidates(): ArrayList<T>

    abstract fun isDuplicate(a: T, b: T): Boolean

    abstract fun getFilters(): List<(input: String, item: MatchResult) -> Boolean>

}
