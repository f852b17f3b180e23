/*
 * Holds one process-wide flag, initialized, which starts false.
 */
package taldeto.android.storage

object MmkvManager {
    var initialized = false
}
