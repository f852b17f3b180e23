/*
 * Opens system settings for one keep-alive step, chosen by kind: 0 handles battery optimization
 * and any other value handles auto-start. Each branch marks its step complete before launching
 * anything, so the step counts as done even when no screen opens. Launches go through
 * startIntentSafely, whose Boolean result decides whether the fallback intent is tried.
 */
package taldeto.fast.feature.floatbarmanage.pages

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.model.KeepAliveStep

class KeepAliveSettingsAction(
    val viewModel: FloatbarManageViewModel,
    val activity: AppCompatActivity,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // 打开电池优化设置，标记步骤为完成
        if (kind == 0) {
            viewModel.updateKeepAliveStep(KeepAliveStep.BATTERY_OPTIMIZATION, true)
            val packageName = activity.packageName
            val requestIntent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                // The package URI names this app, so the request targets it rather than some other
                // app.
                data = Uri.parse("package:$packageName")
            }

            val settingsIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)

            if (!viewModel.startIntentSafely(activity, requestIntent)) {
                // 如果无法打开电池优化设置，尝试打开电池优化列表
                viewModel.startIntentSafely(activity, settingsIntent)
            }
        } else {
            // 打开自启动设置，标记步骤为完成
            viewModel.updateKeepAliveStep(KeepAliveStep.AUTO_START, true)
            val packageManager = activity.packageManager
            // A null result means no auto-start screen was found, and the general Settings screen
            // is opened instead.
            val autoStartIntent = FloatbarManageViewModel.findAutoStartIntent(packageManager)

            if (autoStartIntent != null) {
                viewModel.startIntentSafely(activity, autoStartIntent)
            } else {
                viewModel.startIntentSafely(activity, Intent(Settings.ACTION_SETTINGS))
            }
        }
    }
}
