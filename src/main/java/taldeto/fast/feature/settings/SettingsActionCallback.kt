/*
 * Maps an integer action code to one settings-screen operation, which runs when the instance is
 * invoked as a no-argument function. The callback keeps the SettingsActivity it acts on and either
 * calls that activity's view models (pluginPageCustomizeViewModel, updateVm), finishes it, or
 * opens another screen through startActivityWithExtras. Code 7 and every unmatched code both open
 * the auth screen with the same target_url extra.
 */
package taldeto.fast.feature.settings

import taldeto.fast.feature.auth.AuthActivity
import taldeto.fast.feature.floatbarmanage.FloatIslandManageActivity
import taldeto.fast.feature.management.PluginManageActivity
import taldeto.fast.feature.mlkit.translate.manage.TranslateManageActivity
import taldeto.fast.feature.settings.iconpack.IconPackPickerActivity
import taldeto.fast.feature.update.ManuallyCheckCondition
import taldeto.fast.util.startActivityWithExtras

/**
 * 设置页面模块类点击事件回调
 * @param activity activity对象
 * @param action 传递此动作需要执行的 行为
 */
class SettingsActionCallback (
    private val activity: SettingsActivity,
    private val action: Int
) : () -> Unit {
    /**
     * The action is fixed at construction, so every call on the same instance performs the same
     * operation.
     */
    override fun invoke () {
        when (action) {
            // For example, action 3 opens the translate manage screen, while 9 or -1 falls through
            // to the else branch.
            0 -> {
                // 显示背景
                activity.pluginPageCustomizeViewModel.setShowBackground(true)
            }
            1 -> {
                // 打开插件
                activity.startActivityWithExtras(PluginManageActivity::class.java)
            }
            2 -> {
                // 图标包
                activity.startActivityWithExtras(IconPackPickerActivity::class.java)
            }
            3 -> {
                // 翻译
                activity.startActivityWithExtras(TranslateManageActivity::class.java)
            }
            4 -> {
                activity.startActivityWithExtras(FloatIslandManageActivity::class.java)
            }
            5 -> {
                // The settingsPage condition tags this update check as started by hand from this
                // page.
                activity.updateVm.checkForUpdates(ManuallyCheckCondition.settingsPage)
            }
            6 -> {
                activity.finish()
            }
            7 -> {
                activity.startActivityWithExtras(
                    AuthActivity::class.java,
                    mapOf("target_url" to "https://app.example/login")
                )
            }
            else -> activity.startActivityWithExtras(
                AuthActivity::class.java,
                mapOf("target_url" to "https://app.example/login")
            )
        }
    }
}
