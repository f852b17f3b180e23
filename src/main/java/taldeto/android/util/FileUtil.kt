package taldeto.android.util

/**
 * Holds no members; file helpers live elsewhere.
 */
object FileUtil
