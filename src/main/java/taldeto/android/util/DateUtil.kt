/*
 * Declares an empty singleton object with no members or state.
 */
package taldeto.android.util

object DateUtil
