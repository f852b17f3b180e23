package taldeto.fast

/**
 * Extra key for content data.
 */
const val KEY_FROM_CLIPBOARD: String = "taldeto.fast.KEY_FROM_CLIPBOARD"

/**
 * Intent action for processing clipboard
 */
const val ACTION_FROM_CLIPBOARD: String = "taldeto.fast.ACTION_FROM_CLIPBOARD"
