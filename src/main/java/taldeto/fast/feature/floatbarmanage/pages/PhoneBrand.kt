/*
 * Maps each supported brand to a string resource for its display name. The label field stays
 * private, so the name is read only through labelRes.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.annotation.StringRes
import taldeto.fast.R

/**
 * Phone brands that have their own quick-summon tutorial; OTHER covers the rest.
 */
enum class PhoneBrand(@StringRes private val label: Int) {
    XIAOMI(R.string.brand_xiaomi),
    OPPO(R.string.brand_oppo),
    VIVO(R.string.brand_vivo),
    SAMSUNG(R.string.brand_samsung),
    HUAWEI(R.string.brand_huawei),
    ONEPLUS(R.string.brand_oneplus),
    GOOGLE(R.string.brand_google),
    MEIZU(R.string.brand_meizu),
    OTHER(R.string.brand_other);

    /**
     * The result is a resource id, not text, and still has to be resolved to a string.
     */
    @StringRes
    fun labelRes(): Int = label
}
