package taldeto.fast.plugin

/**
 * Follow-up the UI should perform for a running plugin, emitted as ExecuteState.Command.
 */
enum class Command {
    /** Open the plugin editor, e.g. when a webhook's fixed params are not filled yet. */
    GO_EDIT_PLUGIN,
}
