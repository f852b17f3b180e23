/*
 * Six activity launch flags, each holding its single-bit Intent constant, so that a chosen set can
 * be combined by OR into one flags integer.
 */
package taldeto.fast.plugin

import android.content.Intent
import kotlinx.serialization.Serializable

/**
 * Intent flags a custom action may set; value is the Intent flag bit.
 */
@Serializable
enum class IntentFlag(val value: Int) {
    NEW_TASK(Intent.FLAG_ACTIVITY_NEW_TASK),
    CLEAR_TOP(Intent.FLAG_ACTIVITY_CLEAR_TOP),
    SINGLE_TOP(Intent.FLAG_ACTIVITY_SINGLE_TOP),
    CLEAR_TASK(Intent.FLAG_ACTIVITY_CLEAR_TASK),
    NO_HISTORY(Intent.FLAG_ACTIVITY_NO_HISTORY),
    MULTIPLE_TASK(Intent.FLAG_ACTIVITY_MULTIPLE_TASK),
}
