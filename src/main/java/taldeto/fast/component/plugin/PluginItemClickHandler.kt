package taldeto.fast.component.plugin

// Forwards a click on any item to the handler of the whole group.
class PluginItemClickHandler(
    onClick: (PluginGroupUiState) -> Unit, group: PluginGroupUiState,
) : (PluginItemUiState) -> Unit {
    /**
     * The item passed in is ignored, so every item in the group gives the same group to the
     * callback.
     */
    private val callback = onClick
    private val group = group
    override fun invoke(item: PluginItemUiState) {
        callback(group)
    }
}
