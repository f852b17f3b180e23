/*
 * Holds the state shared between HandlingActivity's routing effect and its selection dialog. The
 * activity writes the mutable flows and sets busy last, while the UI collects the read-only views.
 * onPluginSelected reads the stored input and source to run the chosen plugin, then closes the
 * activity through the weak reference.
 */
package taldeto.fast

import android.content.Intent
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.plugin.LocalPlugin
import taldeto.fast.plugin.executeInIO

/**
 * [HandlingActivity] 的业务逻辑容器。
 */
class HandlingViewModel : ViewModel() {

    //-------------------------------------------VAR & VAL-------------------------------------------//
    //-----------------------------------------------------------------------------------------------//

    lateinit var intent: Intent
    /**
     * The reference starts empty, so get() returns null and finish calls are skipped until the
     * activity assigns itself.
     */
    var activityRef = WeakReference<HandlingActivity>(null)

    /**
     * Reads the lateinit intent on first access, which throws if intent has not been assigned yet.
     */
    val handingType: HandingType by lazy { intent.toHandingType() }

    // --- Busy 状态 ---
    val busyState = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = busyState.asStateFlow()

    // --- 输入文本 ---
    val inputState = MutableStateFlow("")
    val input: StateFlow<String> = inputState.asStateFlow()

    // --- 匹配到的插件列表 ---
    val matchesState = MutableStateFlow<List<LocalPlugin>>(emptyList())
    val matches: StateFlow<List<LocalPlugin>> = matchesState.asStateFlow()

    // --- 调用来源 ---
    val sourceState = MutableStateFlow(SOURCE.UNKNOWN)
    val source: StateFlow<SOURCE> = sourceState.asStateFlow()

    //------------------------------------------PUBLIC------------------------------------------//
    //------------------------------------------------------------------------------------------//

    fun onPluginSelected(plugin: LocalPlugin) {
        plugin.executeInIO(inputState.value, sourceState.value)
        activityRef.get()?.finishAffinity()
    }
}
