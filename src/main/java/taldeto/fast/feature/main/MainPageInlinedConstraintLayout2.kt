/*
 * Lays out the main page inside a ConstraintLayoutScope as a content area, a control panel and a
 * search bar, each placed with constrainAs against the others or the parent. The composable invoke
 * reads the view models' flows with collectAsState, so any new value recomposes the layout. One
 * FocusRequester is shared by the search bar and a collector of plugin events. Control panel and
 * search bar callbacks write their results back into the view models.
 */
package taldeto.fast.feature.main

import android.os.Build
import android.os.VibrationEffect
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import taldeto.android.util.log
import taldeto.fast.feature.main.component.SearchBar
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.settings.customize.CustomizeHomepageViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.plugin.LocalPickerViewModel
import taldeto.fast.service.SOURCE
import taldeto.fast.util.vibrator

/**
 * Holds the scope that invoke lays out into, plus the view models and activity that it passes down
 * to the child composables.
 */
private class MainPageInlinedConstraintLayout2(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: (() -> Unit),
    private val mainVm: MainViewModel,
    private val pluginVm: PluginViewModel,
    private val homepageVm: HomepageViewModel,
    private val customizeVm: CustomizeViewModel,
    private val activity: AppCompatActivity,
    private val translateVm: TranslateViewModel,
    private val customizeHomepageVm: CustomizeHomepageViewModel,
    private val taskVm: TaskViewModel,
    private val pluginPickerVm: LocalPickerViewModel,
) {
  @Composable
  operator fun invoke() {
    // Constraints are declared again on every pass, so drop the previous ones first.
    scope.reset()
    // createRefs and constrainAs are members of the scope, so they must run inside this block.
    with(scope) {
      // remember keeps one FocusRequester across recompositions, so the search bar and the plugin
      // event collector work on the same instance.
      val focusRequester = remember {
        FocusRequester()
      }
      val keyboardController = LocalSoftwareKeyboardController.current
      // The Unit key starts this collector once, when the layout enters composition, and it runs
      // until the layout leaves. A null keyboard controller skips the call to a.
      LaunchedEffect(Unit) {
        pluginVm.pluginEvents.collect {
          focusRequester.b()
          keyboardController?.a()
        }
      }
      val isSearchEnabled by mainVm.isSearchEnabled.collectAsState()
      val (content, controlPanel, searchBar) = createRefs()
      val controlPanelItems by mainVm.controlPanelItems.collectAsState()
      // Keyed on the list itself, so the effect runs again and logs the new size each time the
      // collected list changes.
      LaunchedEffect(controlPanelItems) {
        log("onControlPanelItemsChanged: ${controlPanelItems.size}", "MainPage")
      }
      MainContent(
          Modifier.constrainAs(content) {
            e.linkTo(controlPanel.e)
          },
          mainVm,
          pluginVm,
          homepageVm,
          customizeVm,
          activity,
          translateVm,
          customizeHomepageVm,
          taskVm,
          pluginPickerVm
      )
      ControlPanel(
          activity,
          Modifier.constrainAs(controlPanel) {
            e.linkTo(content.e)
            // Ties the control panel to the search bar's c anchor, keeping the panel placed
            // relative to the bar.
            g.linkTo(searchBar.c)
            d.linkTo(parent.b)
            f.linkTo(parent.d)
          },
          mainVm,
          mainVm::onControlPanelItemClicked,
          {
            when (it.type) {
              // Only Homepage items react here: a 1 ms vibration, then customizing mode. The flag
              // is already true when dispatchChangeEvent runs.
              ControlPanelItemType.Homepage -> {
                // VibrationEffect exists only from API 26, so older devices use the plain duration
                // overload.
                if (Build.VERSION.SDK_INT >= 26) {
                  vibrator.vibrate(VibrationEffect.createOneShot(1L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                  vibrator.vibrate(1L)
                }
                customizeHomepageVm.isCustomizing.value = true
                customizeHomepageVm.dispatchChangeEvent()
              }

              else -> {}
            }
          }
      )
      val selectedEngine by customizeHomepageVm.selectedEngineState.collectAsState()
      val searchFieldValue by mainVm.searchFieldValue.collectAsState()
      val selectedPanel by mainVm.selectedPanel.collectAsState()
      val isTaskRunning by taskVm.isTaskRunning.collectAsState()
      val searchHint by mainVm.searchHint.collectAsState()
      SearchBar(
          focusRequester,
          Modifier.constrainAs(searchBar) {
            e.linkTo(controlPanel.e)
            g.linkTo(parent.e)
            d.linkTo(parent.b)
            f.linkTo(parent.d)
          }.padding(
              start = 10.dp,
              end = 10.dp,
              bottom = 10.dp
          ).heightIn(min = 60.dp).fillMaxWidth(),
          isSearchEnabled,
          searchHint,
          searchFieldValue,
          {
            // Each edit is written to searchText, while the bar displays searchFieldValue.
            mainVm.searchText.value = it
          },
          { input ->
            // Dispatch on the selected panel's ordinal.
            when (selectedPanel?.type?.ordinal) {
              1 -> {
                pluginVm.keyboardSearch(input.text, SOURCE.MAIN)
              }

              2 -> {
                taskVm.onExecuteTaskSearch()
              }

              else -> {}
            }
          },
          {
            // Receives the same collected values as the bar, so it recomposes whenever they
            // change.
            MainPageSearchBarTrailing(
                searchFieldValue,
                mainVm,
                pluginVm,
                taskVm,
                isTaskRunning,
                selectedPanel
            )
          },
          when (selectedPanel?.type) {
            // Only the Homepage panel shows the selected engine. Any other panel, or no selected
            // panel, passes null.
            ControlPanelItemType.Homepage -> selectedEngine
            else -> null
          },
          { customizeHomepageVm.isLoading.value = true }
      )
    }
  }
}
