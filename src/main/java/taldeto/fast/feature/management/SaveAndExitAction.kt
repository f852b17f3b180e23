package taldeto.fast.feature.management

// kind 0: save and close the activity; otherwise run the wrapped action
class SaveAndExitAction(
    val target: Any,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val act = target as PluginManageActivity
                val vm = act.vm
                // Saves before finishing so that changes are persisted before the activity goes
                // away.
                vm.save()
                act.finish()
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
        }
    }
}
