/*
 * Badge states of a plugin tile, covering both run results and store updates.
 */
package taldeto.fast.component.plugin

/**
 * The badge state of a plugin tile: idle, running, the result of the last run, or a store state.
 */
enum class PluginItemUiStatus {
    NONE, SUCCESS, FAILED, PROCESSING, Installing, NeedUpdate, HasNew
}
