/*
 * Routes an incoming intent either to a scheduled task's plugin or to a text-handling plugin, and
 * draws UI only when the user must choose among several plugins. A one-shot Compose effect stores
 * this activity and its intent in HandlingViewModel, then branches on the ViewModel's handing
 * type. The task path runs the task's plugin and closes. The text path either opens the main
 * screen, runs the sole plugin, or fills the ViewModel's flows and sets busy so the selection
 * dialog appears.
 */
package taldeto.fast

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.main.MainActivity
import taldeto.fast.feature.task.TaskManager
import taldeto.fast.feature.task.correctSchedule
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.plugin.executeInIO
import taldeto.fast.theme.appTheme
import android.content.Intent

/**
 * 获取辅助窗口输入，并提供调用插件过程的用户接口。
 */
class HandlingActivity : BaseActivity("HandlingActivity") {

//-------------------------------------------VAR & VAL-------------------------------------------//
//-----------------------------------------------------------------------------------------------//

    lateinit var vm: HandlingViewModel

//------------------------------------------OVERRIDE API-----------------------------------------//
//-----------------------------------------------------------------------------------------------//

    @Composable
    fun Content() {
        // Content is composed only once busy is true, and by then input and matches already hold
        // the values written just before busy was set.
        val input by vm.input.collectAsState()
        val matches by vm.matches.collectAsState()
        PluginSelectionDialog(input, matches, vm::onPluginSelected, ::finish)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.Transparent.toArgb()
        vm = ViewModelProvider(this)[HandlingViewModel::class]

        setContent {
            val busy by vm.busy.collectAsState()

            // While not busy, only a zero-size box is drawn, so the task, no-match and
            // single-match paths finish without any visible UI.
            if (busy) appTheme(false, false, false) {
                Surface(Modifier.fillMaxSize(),
                    color = Color.White.copy(0.5f)
                ) { Content() }
            } else Box(Modifier.size(0.dp))

            LaunchedEffect (Unit) {
                launch {
                    delay(20)
                    // The ViewModel can outlive this activity, so it keeps only a weak reference;
                    // later finish calls go through get() and are skipped when it returns null.
                    vm.activityRef = WeakReference(this@HandlingActivity)
                    val intent = intent
                    if (intent == null) {
                        error("intent is null", "HandlingViewModel")
                        showToast(getString2(R.string.toast_intent_is_null))
                        finish()
                        return@launch
                    }
                    // This must come before handingType is read, because that property parses this
                    // intent lazily and then keeps the result for the ViewModel's lifetime.
                    vm.intent = intent

                    when(vm.handingType) {
                        HandingType.OTHER -> {
                            val taskId = vm.intent.getStringExtra("task_id") ?: ""
                            val task = TaskManager.findById(taskId)
                            if (task == null) {
                                error("No task found!", "HandlingViewModel")
                                showToast(getString2(R.string.toast_no_task_found))
                                vm.activityRef.get()?.finish()
                                return@launch
                            }

                            PluginsManagerV2.instance.findPluginById(task.pluginId)
                                .also {
                                    if (it != null) it.executeInIO(task.search ?: "", SOURCE.TASK)
                                    else getString2(R.string.toast_no_plugin_found, task.name)
                                            .also { msg ->
                                                error("No plugin found for task: ${task.name}", "HandlingViewModel")
                                                showToast(msg)
                                            }
                                }

                            // This runs even when no plugin was found for the task, so the
                            // executed count and the schedule still change.
                            TaskManager.bumpExecutedTimes(task).correctSchedule("Task executed")
                            vm.activityRef.get()?.finish()
                        }

                        else -> {
                            // The extra is removed once read, so reading it again gives null; an
                            // unknown action or an absent extra becomes empty input.
                            val input = vm.intent.consumeInputExtra() ?: ""
                            // Every plugin of every loaded group counts as a match, whatever the
                            // input.
                            val matches = PluginsManagerV2.instance.loadGroups()
                                .flatMap { it.plugins }
                            if (matches.isEmpty()) {
                                error("Doesn't find any ability to handle the input: $input", "HandlingViewModel")
                                showToast(getString2(R.string.toast_no_matching_plugin))
                                vm.activityRef.get()?.let {
                                    val home = Intent(it, MainActivity::class.java)
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in
                                    // the task instead of stacking another; finishAffinity then
                                    // closes this activity and those below it that share its
                                    // affinity.
                                    home.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    it.startActivity(home)
                                    it.finishAffinity()
                                }
                            } else if (matches.size == 1) {
                                vm.activityRef.get()?.let {
                                    // The source comes from the intent's action: only the
                                    // clipboard action with a source extra naming a SOURCE entry
                                    // gives that entry, and anything else gives SOURCE.UNKNOWN.
                                    matches.single()
                                        .executeInIO(input, it.intent.sourceOf())
                                    it.finishAffinity()
                                }
                            } else {
                                info("Multiple abilities found for input: $input", "HandlingViewModel")
                                // These are set before busy, because the dialog reads input and
                                // matches and onPluginSelected later reads the stored input and
                                // source.
                                vm.inputState.update { input }
                                vm.matchesState.update { matches }
                                vm.sourceState.update {
                                    vm.intent.sourceOf()
                                }
                                vm.busyState.update { true }
                            }
                        }
                    }
                }
            }
        }
    }
}
