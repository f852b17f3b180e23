/*
 * Passes a tapped control panel item's type to the view model as the selected type; null items are
 * ignored.
 */
package taldeto.fast.feature.main

internal class PageContainerControlPanelClickHandler(private val viewModel: MainViewModel) :
    (ControlPanelItemData?) -> Unit {
    override fun invoke(it: ControlPanelItemData?) {
        if (it != null) {
            viewModel.setSelectedType(it.type)
        }
    }
}
