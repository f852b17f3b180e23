/*
 * Serves either as a DisposableEffect body or as a permission request callback. Which one depends
 * on the secondary constructor used: (activity, viewModel) gives kind 0, and (viewModel, activity)
 * gives kind 1.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel

class PageLifecycleHandler private constructor(
    val kind: Int,
    val activity: AppCompatActivity,
    val viewModel: FloatbarManageViewModel,
) : (Any?) -> Any? {
    constructor(activity: AppCompatActivity, viewModel: FloatbarManageViewModel) : this(0, activity, viewModel)

    constructor(viewModel: FloatbarManageViewModel, activity: AppCompatActivity) : this(1, activity, viewModel)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // While the effect is active, every activity resume refreshes permission status,
                // e.g. on returning from a system settings screen; onDispose removes the observer
                // so it does not outlive the composition.
                val scope = p1 as DisposableEffectScope
                val listener = object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        viewModel.refreshPermissionStatus()
                    }
                }
                activity.lifecycle.addObserver(listener)
                scope.onDispose {
                    activity.lifecycle.removeObserver(listener)
                }
            }
            else -> {
                // p1 must be the permission name string; Unit is returned because the function
                // type needs a value.
                viewModel.requestPermission(activity, p1 as String)
                Unit
            }
        }
    }
}
