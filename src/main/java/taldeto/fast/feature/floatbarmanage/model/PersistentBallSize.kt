/*
 * Three serializable persistent-ball sizes, each carrying a string resource id exposed as
 * displayNameRes to satisfy DisplayableSettingOption, giving each size a localized label.
 */
package taldeto.fast.feature.floatbarmanage.model

import androidx.annotation.Keep
import androidx.annotation.StringRes
import kotlinx.serialization.Serializable
import taldeto.fast.R
import taldeto.fast.feature.settings.component.DisplayableSettingOption

/**
 * 常驻球大小。
 */
@Keep
@Serializable
enum class PersistentBallSize(@param:StringRes override val displayNameRes: Int) : DisplayableSettingOption {
    @Keep
    SMALL(R.string.persistent_ball_size_small),
    @Keep
    MEDIUM(R.string.persistent_ball_size_medium),
    @Keep
    LARGE(R.string.persistent_ball_size_large)
}
