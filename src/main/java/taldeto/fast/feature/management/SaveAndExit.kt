/*
 * Calls the view model's save, then finishes the activity.
 */
package taldeto.fast.feature.management

class SaveAndExit(private val activity: ManageActivity) : () -> Unit {
    override fun invoke() {
        activity.vm.save()
        activity.finish()
    }
}
