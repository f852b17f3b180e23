/*
 * Treats a repeat count of Int.MAX_VALUE as unbounded; a null task gives false.
 */
package taldeto.fast.feature.task

internal fun Task?.isInfiniteRepeat() = this?.repeatTimes == Int.MAX_VALUE
