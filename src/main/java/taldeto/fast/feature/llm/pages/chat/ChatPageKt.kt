/*
 * Renders an AI chat screen. ChatPage hosts a Screen whose bottom bar is the text input and whose
 * body is AIPageContent, and both read the same LlmViewModel flows: messages, error, selected
 * model and loading. AIPageContent draws the toolbar, error banner and MessagesList, and scrolls
 * to the newest message whenever the count changes. Selecting text in a message runs a
 * WorkflowOrchestrator, and its result and state flows fill a plugin-suggestion overlay.
 * MessagesList draws user and AI bubbles, adds a trailing spinner while loading, and regenerates a
 * reply by truncating the view model's list and resending the earlier question.
 */
@file:JvmName("ChatPageKt")

package taldeto.fast.feature.llm.pages.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import taldeto.android.logger.debug
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.ai.AiService
import taldeto.fast.component.Screen
import taldeto.fast.component.bottomsearch.BottomSearchBar
import taldeto.fast.feature.llm.components.AiMessageBubble
import taldeto.fast.feature.llm.components.ErrorBanner
import taldeto.fast.feature.llm.components.LlmToolbar
import taldeto.fast.feature.llm.components.TextSelectionMenu
import taldeto.fast.feature.llm.components.UserMessageBubble
import taldeto.fast.feature.llm.pages.ChatMessage
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.llm.pages.TextSelectionMenuState
import taldeto.fast.feature.llm.provider.LlmProviderManager
import taldeto.fast.feature.floatbar.SOURCE
import taldeto.fast.feature.llm.workflow.WorkflowOrchestrator
import taldeto.fast.feature.llm.workflow.models.PluginMatchResult
import taldeto.fast.feature.llm.workflow.models.WorkflowResult
import taldeto.fast.feature.llm.workflow.models.WorkflowState
import taldeto.fast.plugin.executeInIO
import taldeto.fast.kv.PluginsManagerV2

/**
 * Body of the chat screen; showBack is the view model's loading flag passed down from ChatPage,
 * and it both shows the list spinner and is the only state the toolbar receives for its close
 * button.
 */
@Composable
fun AIPageContent(
    controller: NavController,
    qa: LlmViewModel,
    showBack: Boolean,
    modifier: Modifier = Modifier
) {
    val chatMessages by qa.messagesFlow.collectAsState()

    val errorMessage by qa.errorFlow.collectAsState()

    qa.modelsFlow.collectAsState()

    // Display name of the chosen model, shown in the toolbar and filled in by the LaunchedEffect
    // below.
    val selectedModel by qa.selectedModelFlow.collectAsState()


    // 划词菜单
    var selectionMenuState by remember {
        // Positional arguments: empty selected text, hidden, not loading, no suggested plugins,
        // zero offset.
        mutableStateOf(TextSelectionMenuState("", false, false, emptyList(), Offset.Zero))
    }

    // 初始化工作流编排器
    val context = LocalContext.current
    // Built once per entry into composition with no keys, so picking a different model afterwards
    // does not rebuild it. A null result means no orchestrator, and every later use goes through a
    // safe call.
    val orchestrator = remember {
        // Any failure is turned into a Result, whether it is a missing model, a null service, or
        // an exception thrown by the provider manager.
        val serviceResult: Result<AiService> = try {
            val config = LlmProviderManager.getSelectedModel()
            if (config == null) {
                Result.failure(Exception(getString2(R.string.ai_error_no_model)))
            } else {
                LlmProviderManager.createService(config.providerId)?.let { Result.success(it) }
                    ?: Result.failure(Exception(getString2(R.string.ai_error_service_init_failed)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        // On failure the message is pushed into the view model's error, which shows the
        // ErrorBanner, and the orchestrator stays null.
        serviceResult.fold(
            onSuccess = { aiService -> WorkflowOrchestrator(context, aiService) },
            onFailure = { e ->
                qa.error.value = e.message ?: getString2(R.string.ai_error_init_failed)
                null
            }
        )
    }

    // 监听工作流结果
    val workflowResult by orchestrator?.result?.collectAsState() ?: remember {
        // Without an orchestrator, a remembered null state stands in for the flow so the delegated
        // read still compiles and always yields null. The choice of branch cannot change between
        // recompositions, because the orchestrator is remembered.
        mutableStateOf<WorkflowResult<List<PluginMatchResult>>?>(
            null
        )
    }
    // A null workflowState also keeps the selection overlay from drawing.
    val workflowState by orchestrator?.state?.collectAsState() ?: remember {
        mutableStateOf<WorkflowState?>(
            null
        )
    }

    // 列表状态和滚动
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // 初始化当前模型名称
    LaunchedEffect(Unit) {
        // Runs once on first composition; a null model leaves the toolbar name null.
        val model = LlmProviderManager.getSelectedModel()
        qa.selectedModel.value = model?.displayName
    }

    // 是否显示滚动到底部按钮
    val showScrollToBottom by remember {
        // Re-evaluated when the scroll layout or the message list changes. With 10 messages and
        // item 7 the last visible, 7 < 9 gives true. While loading, the spinner item sits at index
        // 10, and 10 < 9 gives false.
        derivedStateOf {
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            chatMessages.isNotEmpty() && lastVisibleIndex < chatMessages.size - 1
        }
    }

    // 监听消息变化自动滚动
    LaunchedEffect(chatMessages.size) {
        // Keyed on the count only, so text growing inside the last message does not re-scroll;
        // only an added or removed message does. With 5 messages it jumps to index 4.
        if (chatMessages.isNotEmpty()) {
            scope.launch {
                listState.scrollToItem(chatMessages.size - 1)
            }
        }
    }

    // 监听工作流结果
    LaunchedEffect(workflowResult) {
        // Only a finished result changes the menu. Success fills it with the matched plugins and
        // Error empties it; either way the spinner stops.
        when (val result = workflowResult) {
            is WorkflowResult.Success -> {
                val plugins = result.data.map { it.plugin }
                selectionMenuState = selectionMenuState.copy(isLoading = false, suggestedPlugins = plugins)
            }

            is WorkflowResult.Error -> {
                selectionMenuState = selectionMenuState.copy(isLoading = false, suggestedPlugins = emptyList())
            }

            is WorkflowResult.Loading -> {
                // 加载中状态由 workflowState 处理
            }

            null -> {}
        }
    }

    // The empty tap detector consumes taps on blank space so they do not pass to what lies
    // beneath.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // 消费空白处的点击
                detectTapGestures { }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 顶部工具栏
            LlmToolbar(
                selectedModelName = selectedModel,
                showBack = showBack,
                // The toolbar's close button shows only while a reply streams: it stops that reply.
                onBackClick = qa::cancelStreaming,
                onSettingsClick = {
                    controller.navigate("llm/settings/models")
                },
                onHistoryClick = {
                    controller.navigate("llm/settings/general")
                },
                onModelClick = qa::refreshModels
            )

            // 错误提示条
            AnimatedVisibility(
                visible = errorMessage != null,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                // While the exit animation runs, errorMessage is already null; the empty fallback
                // keeps the banner drawable until it has shrunk away.
                ErrorBanner(
                    message = errorMessage ?: "",
                    onDismiss = qa::dismissError
                )
            }

            // 消息列表
            MessagesList(
                modifier = Modifier.weight(1f),
                messages = chatMessages,
                isLoading = showBack,
                state = listState,
                qaViewModel = qa,
                onTextSelected = { text ->
                    // 触发划词菜单
                    selectionMenuState = TextSelectionMenuState(
                        selectedText = text,
                        isVisible = true,
                        isLoading = true
                    )

                    // 启动分析
                    scope.launch {
                        // Every plugin is handed to the orchestrator, which reports matches
                        // through its result flow and not through this call's return.
                        val plugins = PluginsManagerV2.getAllPlugins()
                        val result = orchestrator?.executeWorkflow(text, plugins)
                        // A null here means there is no orchestrator, so the loading flag is
                        // cleared directly; otherwise the LaunchedEffect on workflowResult clears
                        // it.
                        if (result == null) {
                            selectionMenuState =
                                selectionMenuState.copy(isLoading = false, suggestedPlugins = emptyList())
                        }
                    }
                }
            )
        }

        // At bottom is the inverse of showScrollToBottom; the 88dp bottom padding lifts the arrow
        // above the input area.
        NavigationArrow(
            isAtBottom = !showScrollToBottom,
            messages = chatMessages,
            coroutineScope = scope,
            listState = listState,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .imePadding()
                .padding(end = 20.dp, bottom = 88.dp)
        )

        // 划词菜单（覆盖层）
        if (selectionMenuState.isVisible) {
            // Copied to a local so the smart cast to non-null holds. The menu draws only when it
            // is both marked visible and a workflow state exists, so without an orchestrator it
            // never appears.
            val currentWorkflowState = workflowState
            if (currentWorkflowState != null) {
                TextSelectionMenu(
                    state = selectionMenuState,
                    workflowState = currentWorkflowState,
                    onDismiss = {
                        selectionMenuState = TextSelectionMenuState()
                    },
                    onAskAIClick = {
                        selectionMenuState = TextSelectionMenuState()
                    },
                    onPluginClick = { plugin ->
                        plugin.executeInIO(selectionMenuState.selectedText, SOURCE.MAIN)
                        selectionMenuState = TextSelectionMenuState()
                    }
                )
            }
        }
    }
}

/**
 * Input bar placed in the Screen's bottom bar. Submitting passes only the plain text to onSend;
 * clearing the field is left to the caller.
 */
@Composable
internal fun ChatInputBar(
    input: TextFieldValue,
    onInputChange: (TextFieldValue) -> Unit,
    loading: Boolean,
    onSend: (String) -> Unit
) {
    Surface(
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 1.dp
    ) {
        BottomSearchBar(
            // The search bar's text field fills the bar's height: the intrinsic height keeps the
            // bar at the field's own height instead of the whole screen.
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .imePadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            value = input,
            onValueChange = onInputChange,
            onSubmit = { onSend(it.text) },
            autoFocus = false,
            isLoading = loading,
            placeholder = getString2(R.string.ai_page_input_placeholder)
        )
    }
}

@Composable
fun ChatPage(navController: NavController, qa: LlmViewModel) {
    // One loading flag drives both the input bar's busy state and the content's spinner and
    // toolbar.
    val showBack by qa.loadingFlow.collectAsState()
    // TextFieldValue.Saver keeps the typed text and cursor across configuration changes and
    // process recreation.
    var input by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }
    // The content is padded by the scaffold insets and marks them consumed, so imePadding further
    // down adds only the keyboard height not already covered.
    Screen(
        name = "AI",
        onBack = navController::popBackStack,
        bottomBar = {
            ChatInputBar(
                input = input,
                onInputChange = { input = it },
                loading = showBack,
                onSend = { text ->
                    qa.sendMessage(text)
                    input = TextFieldValue()
                }
            )
        }
    ) { paddingValues ->
        AIPageContent(
            controller = navController,
            qa = qa,
            showBack = showBack,
            modifier = Modifier
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues)
        )
    }
}

/**
 * Lazy list of chat bubbles; the 120dp bottom content padding keeps the last bubble clear of the
 * floating arrow and the bottom bar.
 */
@Composable
internal fun MessagesList(
    modifier: Modifier,
    messages: List<ChatMessage>,
    isLoading: Boolean,
    state: LazyListState,
    qaViewModel: LlmViewModel,
    onTextSelected: (String) -> Unit
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 8.dp,
            end = 16.dp,
            bottom = 120.dp
        ),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Keys must be unique in a LazyColumn, so two messages from the same side with the same
        // timestamp would fail.
        items(
            items = messages,
            // Keyed on who wrote it and when: a ChatMessage itself cannot be saved in a Bundle.
            key = { "${it.isUser}_${it.timestamp}" }
        ) { message ->
            when {
                message.isUser -> {
                    UserMessageBubble(
                        message = message,
                        onLongPress = {}
                    )
                }

                else -> {
                    AiMessageBubble(
                        message = message,
                        onCopy = {},
                        onRegenerate = {
                            val userMessageToResend =
                                messages.indexOfLast { it.isUser && it.timestamp < message.timestamp }

                            if (userMessageToResend >= 0) {

                                // 重发的内容就是之前的问题
                                val messageToResend = messages[userMessageToResend]

                                if (messageToResend.isUser) {
                                    // Looked up again in the view model's own list by timestamp,
                                    // since the displayed list may hold different indices.
                                    val index = qaViewModel.messages.value.indexOfFirst { chechMessage ->
                                        chechMessage.timestamp == messageToResend.timestamp
                                                && chechMessage.isUser
                                    }
                                    // 删除该问题及其后的所有消息
                                    if (index != -1) {
                                        // take(index) drops the question itself and everything
                                        // after it. In the U2 example the list becomes U1, A1, and
                                        // then U2's text is sent again. If the question is not
                                        // found, nothing is removed but the text is still sent.
                                        qaViewModel.messages.value =
                                            qaViewModel.messages.value.take(index).toMutableList()
                                        debug(
                                            "准备从消息重发，已删除后续消息",
                                            "QaViewModel"
                                        )
                                    }
                                }

                                // 重发消息
                                qaViewModel.sendMessage(messageToResend.content)
                            }
                        },
                        onTextSelected = onTextSelected
                    )
                }
            }
        }

        // The spinner is a keyless trailing item at index messages.size, after every message.
        if (isLoading) {
            item {
                CircularProgressIndicator(modifier = Modifier.padding(8.dp))
            }
        }
    }
}
