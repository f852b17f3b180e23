/*
 * A plain enum with no fields or methods; code elsewhere compares and stores its entries.
 */
package taldeto.fast.feature.main

/**
 * The tabs of the main screen's control panel, in panel order. The selection is persisted by
 * name (SelectedControlPanelType), so the names must stay stable.
 */
enum class ControlPanelItemType {
    Homepage, Plugin, Task, Translate
}
