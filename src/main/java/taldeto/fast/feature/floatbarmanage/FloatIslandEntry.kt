/*
 * Holds the floating island's navigation route strings as constants on singleton entries.
 */
package taldeto.fast.feature.floatbarmanage

/**
 * Route names of the floating island pages; they must match the names FloatbarRouteLambda
 * registers.
 */
sealed class FloatIslandEntry {
    object Manage : FloatIslandEntry() {
        const val Route = "floating"
    }

    object QuickSummonGuide : FloatIslandEntry() {
        const val Route = "quick-summon-guide"
    }
}
