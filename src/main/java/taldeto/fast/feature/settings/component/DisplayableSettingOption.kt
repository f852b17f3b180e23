/*
 * Gives settings option lists one way to label any choice type: a string resource id.
 */
package taldeto.fast.feature.settings.component

import androidx.annotation.StringRes

/**
 * A choice shown in a settings option list, labelled by its string resource.
 */
interface DisplayableSettingOption {
    @get:StringRes
    val displayNameRes: Int
}
