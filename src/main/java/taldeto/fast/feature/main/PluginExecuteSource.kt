/*
 * Plain enum naming the three homepage lists a plugin tile can be clicked from.
 */
package taldeto.fast.feature.main

/**
 * Which homepage list a plugin tile was clicked in; its status badge is updated in that list.
 */
enum class PluginExecuteSource {
    FromRecentExecuted, FromPluginMatcher, FromInspireMatcher
}
