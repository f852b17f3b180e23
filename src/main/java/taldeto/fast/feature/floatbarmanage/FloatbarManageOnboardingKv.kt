/*
 * Stores the floatbar-manage onboarding status as one shared string entry, which defaults to
 * empty.
 */
package taldeto.fast.feature.floatbarmanage

import taldeto.android.storage.BaseStringKv

class FloatbarManageOnboardingKv(key: String, defaultValue: String) : BaseStringKv(
    key,
    defaultValue
) {
    companion object {
        /**
         * Lets Java callers read the instance as a static field.
         */
        @JvmField
        val instance = FloatbarManageOnboardingKv("floatbar_manage_onboarding_status", "")
    }
}
