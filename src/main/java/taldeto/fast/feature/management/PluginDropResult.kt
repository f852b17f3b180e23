/*
 * Plain enum with no data; each value only names how a drop ended.
 */
package taldeto.fast.feature.management

/**
 * Outcome of dropping a dragged plugin row: moved, or rejected as invalid or as a duplicate in
 * the target group (a rejected drop restores the rows as they were).
 */
enum class PluginDropResult {
    Success,
    Invalid,
    Duplicate,
}
