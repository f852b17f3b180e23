/*
 * Runs one per-activity setup step chosen by kind: 0 adds a permission handler, 1 registers with
 * PlayUpdateManager, and any other value applies the saved hide-in-recents setting.
 */
package taldeto.fast

import taldeto.android.util.permission.PermissionManager
import taldeto.fast.feature.settings.HideInRecentSwitchKv
import taldeto.fast.feature.update.PlayUpdateManager
import taldeto.fast.util.setRecentsExcluded

class ActivityTask(val activity: BaseActivity, val kind: Int) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> PermissionManager.addPermissionHandlerFor(this.activity)
      1 -> PlayUpdateManager.addFor(this.activity)
      else -> this.activity.setRecentsExcluded(
        HideInRecentSwitchKv.instance.getHideInRecent()
      )
    }
  }
}
