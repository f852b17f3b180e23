/*
 * Immutable data holder that pairs showName with a ControlPanelItemType value.
 */
package taldeto.fast.feature.main

data class ControlPanelItemData(val showName: String, val type: ControlPanelItemType)
