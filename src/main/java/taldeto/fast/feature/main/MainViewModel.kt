/*
 * Keeps the main screen's state in flows: the panel items, the selected panel type, the search
 * field, the avatar and forceEnBoardState. The selected type is read from and written back to
 * SelectedControlPanelType, and selectedIndex and selectedLabel are derived from it. init() and
 * refresh() load data on the IO dispatcher and publish it into the mutable flows.
 */
package taldeto.fast.feature.main

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import taldeto.android.account.accountManager
import taldeto.android.logger.info
import taldeto.fast.feature.settings.ForceEnBoardSwitchKv
import taldeto.fast.feature.task.correctAllTaskSchedules

class MainViewModel : ViewModel() {

    val panelItemsState: MutableStateFlow<List<ControlPanelItemData>> =
        MutableStateFlow(emptyList())

    val panelItemsFlow: StateFlow<List<ControlPanelItemData>> = panelItemsState.asStateFlow()

    /**
     * Starts from the stored selection, and setSelectedType writes each new choice back to the
     * same store.
     */
    val selectedTypeState = MutableStateFlow(
        SelectedControlPanelType.instance.selectedItemType
    )

    val selectedTypeFlow: StateFlow<ControlPanelItemType> = selectedTypeState.asStateFlow()

    val searchFieldState: MutableStateFlow<TextFieldValue> =
        MutableStateFlow(TextFieldValue())

    val searchFieldFlow: StateFlow<TextFieldValue> = searchFieldState.asStateFlow()

    val avatarState: MutableStateFlow<String?> = MutableStateFlow(null)

    val avatarFlow: StateFlow<String?> = avatarState.asStateFlow()

    val selectedIndex: StateFlow<Int>

    val selectedLabel: StateFlow<AnnotatedString>

    /**
     * Runs after the properties declared above it are set, so every flow it reads must stay
     * declared before it.
     */
    init {
        // 计算选中项索引，使用 panelItemsFlow 作为数据源
        val initialIndex = panelItemsState.value
            .indexOfFirst { it.type == selectedTypeState.value }
            .coerceAtLeast(0)

        // With items [Homepage, Task] and Task selected this gives 1, and a type missing from the
        // list falls back to 0. Upstream collection stays alive for 5 seconds after the last
        // subscriber leaves.
        selectedIndex = combine(
            panelItemsFlow,
            selectedTypeFlow
        ) { items, selectedType ->
            items.indexOfFirst { it.type == selectedType }
                .coerceAtLeast(0)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = initialIndex,
        )

        // 计算选中标签
        selectedLabel =
            selectedTypeFlow
                .map { type ->
                    type.toLabel()
                }.stateIn(
                    scope = viewModelScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = selectedTypeState.value.toLabel(),
                )
    }

    private var pendingRequest: Any? = null

    val forceEnBoardState = MutableStateFlow(false)

    val forceEnBoardFlow = forceEnBoardState.asStateFlow()

    fun init() {
        viewModelScope.launch(Dispatchers.IO) {
            correctAllTaskSchedules("AppLaunched")
        }
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // Setting a MutableStateFlow value is thread-safe, so this runs directly on IO.
            forceEnBoardState.value = ForceEnBoardSwitchKv.instance.value
            refreshAvatar()
        }
    }

    private fun refreshAvatar() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no current user this gives null, which clears the avatar.
            val avatar = accountManager.currentUser()?.avatar
            // The avatar state is updated on the main thread
            withContext(Dispatchers.Main) {
                avatarState.value = avatar
            }
        }
    }

    fun setSelectedType(type: ControlPanelItemType) {
        // A repeated selection only logs, so nothing is emitted and nothing is stored.
        if (selectedTypeState.value == type) {
            info("duplicated selected: $type", tag = TAG)
            return
        }

        info("onSelectedTypeChanged: $type", tag = TAG)
        // The state changes at once on the caller's thread, and the enum name is stored afterwards
        // on IO.
        selectedTypeState.value = type
        viewModelScope.launch(Dispatchers.IO) {
            SelectedControlPanelType.instance.value = type.name
        }
    }

}

private const val TAG = "MainViewModel"
