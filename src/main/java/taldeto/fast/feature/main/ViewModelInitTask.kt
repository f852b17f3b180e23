/*
 * Each index gets one view model from the activity's ViewModelProvider and stores it in the
 * matching activity field. Some branches also link that model to others, register change handlers
 * and start loading coroutines. Index 1 instead sets the activity's Compose content. Several
 * branches read fields that other branches set, such as mainVm and customizeHomepageVm, so the
 * order of calls matters; index 15 runs the view model branches in an order that satisfies this.
 */
package taldeto.fast.feature.main

import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import taldeto.android.logger.info
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.UserGuideViewModel
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.privacy.PrivacyViewModel
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.update.UpdateViewModel
import taldeto.fast.feature.voice.VoiceViewModel
import taldeto.android.util.BaseEventHandler
import taldeto.fast.kv.RecentExecutedManagerV3
import taldeto.fast.theme.appTheme
import taldeto.fast.plugin.LocalPickerViewModel
import taldeto.fast.util.StartupTrace
import java.lang.ref.WeakReference

/**
 * Creates and wires up one of the view models of [MainActivity], selected by [index];
 * index 15 runs all of them under startup tracing.
 */
class ViewModelInitTask(
    private val activity: MainActivity,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                // Because of also, activity.pluginVm is assigned before any of the wiring in apply
                // runs.
                ViewModelProvider(activity)[PluginViewModel::class].also { activity.pluginVm = it }.apply {
                    // The activity is held through a WeakReference so that the view model, which
                    // can outlive an activity instance, does not keep it alive.
                    this.activity = WeakReference(this@ViewModelInitTask.activity)
                    // mainVm and customizeHomepageVm are read from the activity at this moment, so
                    // indexes 2 and 9 must already have run.
                    mainVm = this@ViewModelInitTask.activity.mainVm
                    customizeVm = this@ViewModelInitTask.activity.customizeHomepageVm
                    // Registers this view model's handler with the shared plugin-change
                    // dispatcher, so it hears about plugin changes from then on.
                    PluginChangedDispatcher.instance.addHandler(pluginChangeHandler)
                    // refresh and init are launched as two separate IO coroutines, so neither
                    // waits for the other and the order in which they finish is not fixed.
                    viewModelScope.launch(Dispatchers.IO) {
                        refresh(showLoading = true)
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        init()
                    }
                }
            }

            1 -> {
                // Index 15 does not call this branch, so the screen is composed only when index 1
                // is called on its own.
                activity.setContent {
                    appTheme { activity.ScreenContent() }
                }
            }

            2 -> {
                // Stores activity.mainVm, which indexes 0, 3 and 16 later read from the activity.
                activity.mainVm = ViewModelProvider(activity)[MainViewModel::class].apply {
                    // One entry per ControlPanelItemType, in enum order, each with its tab label.
                    panelItemsState.value = ControlPanelItemType.entries.map {
                        ControlPanelItemData(
                            when (it) {
                                ControlPanelItemType.Plugin -> {
                                    getString2(R.string.plugin_activity_name)
                                }

                                ControlPanelItemType.Homepage -> {
                                    getString2(R.string.homepage)
                                }

                                ControlPanelItemType.Task -> getString2(R.string.task)
                                ControlPanelItemType.Translate -> getString2(R.string.translate)
                            }, it
                        )
                    }
                    // Restores the selected tab from the shared SelectedControlPanelType instance.
                    selectedTypeState.value =
                        SelectedControlPanelType.instance.selectedItemType

                    // refresh runs on the scope's default dispatcher while init runs on IO; both
                    // are started without waiting for each other.
                    viewModelScope.launch {
                        refresh()
                    }

                    viewModelScope.launch(Dispatchers.IO) {
                        init()
                    }
                }
            }

            3 -> {
                ViewModelProvider(activity)[HomepageViewModel::class].also { activity.homepageVm = it }.apply {
                    hostActivity = WeakReference(activity)
                    // Reads mainVm from the activity, so index 2 must have run before this one.
                    mainVm = activity.mainVm
                    recentUsedBlockProvider = RecentUsedBlockProvider()
                    searchResultsBlockProvider = SearchResultsBlockProvider()
                    inspiredPluginsBlockProvider = InspiredPluginsBlockProvider()
                    // refresh is called right away on the current thread, after the three block
                    // providers have been assigned.
                    refresh()
                    PluginChangedDispatcher.instance.addHandler(pluginChangedHandler)
                    // Besides plugin changes, the model also registers with the recent-execution
                    // manager so it hears when plugins are executed.
                    RecentExecutedManagerV3.instance.addHandler(executedPluginHandler)
                    viewModelScope.launch {
                        // monitoringInputChange runs in its own coroutine in viewModelScope, so it
                        // stops when the view model is cleared.
                        monitoringInputChange()
                    }
                }
            }

            4 -> {
                activity.syncVm = ViewModelProvider(activity)[SyncViewModel::class].apply {
                    info("syncing......", "SyncViewModel")
                    // Patching runs on IO and is not awaited, so this branch returns right after
                    // logging and launching it.
                    viewModelScope.launch(Dispatchers.IO) {
                        mayPatchingPluginsId()
                    }
                }
            }

            5 -> {
                activity.llmVm = ViewModelProvider(activity)[LlmViewModel::class.java]
            }

            7 -> {
                activity.userGuideVm =
                    ViewModelProvider(activity)[UserGuideViewModel::class.java].apply { mayShowUserGuideOrFeaturesExhibition() }
            }

            8 -> {
                activity.updateVm = ViewModelProvider(activity)[UpdateViewModel::class.java]
            }

            9 -> {
                activity.customizeHomepageVm =
                    ViewModelProvider(activity)[PluginPageCustomizeViewModel::class].apply {
                        // Loads once now, and then the handler below reloads on every
                        // plugin-change event; the handler is an anonymous object that is not
                        // stored anywhere here.
                        refresh()
                        PluginChangedDispatcher.instance.addHandler(object : BaseEventHandler<Unit> {
                            override fun handleEvent(event: Any?): Boolean {
                                refresh()
                                return false
                            }
                        })
                    }
            }

            10 -> {
                activity.historyVm =
                    ViewModelProvider(activity)[HistoryViewModel::class.java]
            }

            11 -> {
                activity.privacyVm =
                    ViewModelProvider(activity)[PrivacyViewModel::class.java]
            }

            12 -> {
                activity.customizeVm =
                    ViewModelProvider(activity)[CustomizeViewModel::class.java]
            }

            13 -> {
                activity.translateVm =
                    ViewModelProvider(activity)[TranslateViewModel::class.java]
            }

            14 -> {
                // The result is kept in no activity field, but getting it from the provider still
                // creates it and ties its lifetime to the activity.
                ViewModelProvider(activity)[EggViewModel::class.java]
            }

            15 -> {
                // Main (2) goes first because Plugin, Homepage and Task read activity.mainVm, and
                // CustomizeHomepage (9) comes before Plugin (0), which reads customizeHomepageVm.
                // Each task is passed to StartupTrace.measure under its label.
                StartupTrace.measure("VM:Main", ViewModelInitTask(activity, 2))
                StartupTrace.measure("VM:UserGuide", ViewModelInitTask(activity, 7))
                StartupTrace.measure("VM:Update", ViewModelInitTask(activity, 8))
                StartupTrace.measure("VM:CustomizeHomepage", ViewModelInitTask(activity, 9))
                StartupTrace.measure("VM:History", ViewModelInitTask(activity, 10))
                StartupTrace.measure("VM:Plugin", ViewModelInitTask(activity, 0))
                StartupTrace.measure("VM:Privacy", ViewModelInitTask(activity, 11))
                StartupTrace.measure("VM:Customize", ViewModelInitTask(activity, 12))
                StartupTrace.measure("VM:Translate", ViewModelInitTask(activity, 13))
                StartupTrace.measure("VM:Egg", ViewModelInitTask(activity, 14))
                StartupTrace.measure("VM:Homepage", ViewModelInitTask(activity, 3))
                // Task (16) comes after Main because its branch passes activity.mainVm to
                // attachMainViewModel.
                StartupTrace.measure("VM:Task", ViewModelInitTask(activity, 16))
                StartupTrace.measure("VM:PluginPicker", ViewModelInitTask(activity, 17))
                StartupTrace.measure("VM:Sync", ViewModelInitTask(activity, 4))
                StartupTrace.measure("VM:Voice", ViewModelInitTask(activity, 18))
                StartupTrace.measure("VM:LLM", ViewModelInitTask(activity, 5))
            }

            16 -> {
                ViewModelProvider(activity)[TaskViewModel::class.java].also { activity.taskVm = it }.apply {
                    // Links the task view model to the main view model that index 2 stored.
                    attachMainViewModel(activity.mainVm)
                }
            }

            17 -> {
                activity.pluginPickerVm =
                    ViewModelProvider(activity)[LocalPickerViewModel::class.java]
            }

            else -> {
                // Any index without its own branch reaches this else and creates the voice view
                // model; index 15 uses 18 for it.
                activity.integratedVoiceVm =
                    ViewModelProvider(activity)[VoiceViewModel::class.java]
            }
        }
    }
}
