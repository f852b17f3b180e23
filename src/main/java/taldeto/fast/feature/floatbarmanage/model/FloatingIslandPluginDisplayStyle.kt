/*
 * Lists the display styles a floating island plugin can use; each constant supplies the string
 * resource that names it, as the DisplayableSettingOption interface requires.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import androidx.annotation.StringRes
import kotlinx.serialization.Serializable
import taldeto.fast.R
import taldeto.fast.feature.settings.component.DisplayableSettingOption

/**
 * kotlinx.serialization encodes enum constants by name by default, so renaming a constant can
 * break stored values.
 */
@Serializable
@Keep
enum class FloatingIslandPluginDisplayStyle(
    @param:StringRes override val displayNameRes: Int
) : DisplayableSettingOption {
    ICON_AND_NAME(R.string.preference_float_plugin_style_icon_and_name),
    ICON_ONLY(R.string.preference_float_plugin_style_icon_only)
}
