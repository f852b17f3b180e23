/*
 * String setting that stores the name of the selected control panel type and maps it back to an
 * enum constant.
 */
package taldeto.fast.feature.main

import taldeto.android.storage.BaseStringKv

class SelectedControlPanelType(key: String, defaultValue: String) :
    BaseStringKv(key, defaultValue) {
    val selectedItemType: ControlPanelItemType
        get() = ControlPanelItemType.entries.find { it.name == value } ?: ControlPanelItemType.Homepage

    companion object {
        val instance = SelectedControlPanelType("SelectedControlPanelType", "")
    }
}
