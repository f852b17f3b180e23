/*
 * Fills a lazy list with the float bar page's top items in a fixed order: an optional onboarding
 * or battery prompt card, the island toggle, the island settings group, and the plugin section
 * header. Which items appear is decided on each invoke from the constructor flags and the current
 * values of configState and permissionState. The card composables receive the view model, activity
 * and state holders directly, so they can read and change the same state.
 */
package taldeto.fast.feature.floatbarmanage.pages

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.model.FloatingToolbarGlobalConfig
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus
import taldeto.fast.plugin.LocalPlugin

class LazyColumnContentBuilder(
    val showOnboarding: Boolean,
    val showBatteryPrompt: Boolean,
    val viewModel: FloatbarManageViewModel,
    val activity: AppCompatActivity,
    val permissionState: MutableState<PermissionStatus>,
    val pluginListState: MutableState<List<LocalPlugin>>,
    val navController: NavController,
    val selectorState: MutableState<FloatbarManageViewModel.PluginSelectionCardState?>,
    val configState: MutableState<FloatingToolbarGlobalConfig>,
    val onRequestPermission: () -> Unit,
    val cardState: MutableState<FloatbarManageViewModel.TipCardState>,
    val stepState: MutableState<FloatbarManageViewModel.GuideStepState>,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val s = p1
        val vp = viewModel
        val perms = permissionState
        val showOb = showOnboarding
        val acti = activity
        val plugins = pluginListState
        val nav = navController
        // Onboarding takes precedence: when both flags are true, only the onboarding card is
        // added.
        if (showOb) {
            s.item {
                OnboardingCard(vp, acti, perms)
            }
        } else if (showBatteryPrompt) {
            s.item {
                BatteryPromptCard(perms, vp, acti, plugins, nav, selectorState)
            }
        }
        val conf = configState
        val vmc = viewModel

        s.item {
            IslandToggleItem(vmc, conf)
        }

        // Style, size, opacity and the permission card are added only while the island is enabled;
        // with it off, the list holds just the optional prompt, the toggle and the header.
        if (conf.value.islandEnabled) {
            s.item {
                IslandStyleItem(vmc, plugins, nav)
            }

            s.item {
                IslandSizeItem(vmc, conf)
            }

            s.item {
                IslandOpacityItem(vmc, conf)
            }

            // The permission card appears only when allPermissionsGranted is true, and it gets
            // onRequestPermission as its callback.
            if (perms.value.allPermissionsGranted) {
                s.item {
                    val cs = cardState
                    val ss = stepState
                    PermissionCard(cs, ss, onRequestPermission)
                }
            }
        }

        // The header always comes last, after every island item.
        s.item {
            PluginSectionHeader(conf)
        }
    }
}
