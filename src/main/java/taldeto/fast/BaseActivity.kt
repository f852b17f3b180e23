/*
 * Base Activity for the app's screens. It wraps the context in the saved language, ties permission
 * and Play-update handling to the Activity's lifetime, applies the hide-in-recents setting, and
 * reports each visible stretch to Analytics. onCreate registers the permission launcher and update
 * listener before super.onCreate. onDestroy releases both before super.onDestroy. onResume stores
 * a start time that onPause turns into a duration.
 */
package taldeto.fast

import android.content.Context
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import taldeto.android.analytics.Analytics
import taldeto.android.logger.info
import taldeto.android.util.applyLanguage
import taldeto.android.util.getCurrentLanguage
import taldeto.android.util.permission.PermissionManager
import taldeto.fast.feature.settings.HideInRecentSwitchKv
import taldeto.fast.feature.update.PlayUpdateManager
import taldeto.fast.util.setRecentsExcluded
import taldeto.fast.util.StartupTrace

open class BaseActivity(private val name: String) : AppCompatActivity() {

    /**
     * Set in onResume and read in onPause; for example, resume at 1000 and pause at 4500 reports
     * duration 3500 ms.
     */
    private var start = 0L

    override fun attachBaseContext(newBase: Context?) {
        val language = getCurrentLanguage()
        info("attachBaseContext: $language", name)
        // When newBase is null the safe call skips applyLanguage and null goes to super unchanged.
        super.attachBaseContext(newBase?.applyLanguage(language))
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // 1. 初始化权限
        StartupTrace.measure("Logic:Permission") {
            // Runs before super.onCreate so registerForActivityResult happens while the Activity
            // is still before STARTED, which AndroidX requires.
            PermissionManager.addPermissionHandlerFor(this)
        }

        // 2. 添加 Google Play 更新的 Activity
        StartupTrace.measure("Logic:PlayUpdate") {
            PlayUpdateManager.addListenerFor(this, null)
        }

        // 3. Activity 创建
        StartupTrace.measure("UI:ActivityCreate") {
            // Runs inside the measure lambda, so super needs the explicit BaseActivity label.
            super@BaseActivity.onCreate(savedInstanceState)
        }

        // 4. 从最近任务中排除
        StartupTrace.measure("Logic:ExcludeRecents") {
            // Applies to every task of this app, not only the current one, as the hide-in-recents
            // setting says.
            setRecentsExcluded(HideInRecentSwitchKv.instance.getHideInRecent())
        }
    }

    override fun onDestroy() {
        // 1. 移除权限处理回调的 Activity
        PermissionManager.removePermissionHandlerFor(this)
        // 2. 移除 Google Play 更新的 Activity
        PlayUpdateManager.removeFor(this)
        // Called last, after both managers have dropped their references to this Activity.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Wall-clock milliseconds since the matching onResume.
        val duration = System.currentTimeMillis() - start
        Analytics.track(
            "page_pause",
            "page" to name,
            "duration" to duration,
        )
    }

    override fun onResume() {
        super.onResume()
        start = System.currentTimeMillis()
        Analytics.track(
            "page_resume",
            "page" to name,
        )
    }
}
