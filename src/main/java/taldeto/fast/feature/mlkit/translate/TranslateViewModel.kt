/*
 * Runs a translation screen on on-device ML Kit models. Typed input is debounced, checked by
 * language identification, and then translated with a new Translator client once both language
 * models are known to be downloaded. Screen data lives in one TranslateState flow. Two further
 * flows hold the language picker and the spinner for the model lookup. A language change starts
 * with requestLanguageChange, which opens the picker from the downloaded models. selectLanguage
 * applies the choice and closes it, while dismissLanguageSelector only closes it. The collector
 * started at construction persists the language pair from every state emission.
 */
package taldeto.fast.feature.mlkit.translate

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.Task
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import taldeto.android.logger.info
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.mlkit.translate.manage.getLanguageDisplayName

/**
 * Screen logic for translation; all work runs in viewModelScope, so it stops when the ViewModel is
 * cleared.
 */
class TranslateViewModel : ViewModel() {

    /**
     * Each write goes through update, so overlapping coroutines apply read-modify-write changes to
     * the same snapshot without losing fields.
     */
    private val _uiState = MutableStateFlow(TranslateState())
    val uiStateFlow: StateFlow<TranslateState> = _uiState.asStateFlow()

    // 模型管理器与翻译器
    private val modelManager: RemoteModelManager = RemoteModelManager.getInstance()
    /**
     * Used only to gate translation on success; the language it detects is never read.
     */
    private val languageIdentifier: LanguageIdentifier =
        LanguageIdentification.getClient()

    /**
     * Null means the picker is closed; selectLanguage does nothing while it is null.
     */
    private val _languageSelectorFlow = MutableStateFlow<LanguageSelectorState?>(null)
    val languageSelectorFlow: StateFlow<LanguageSelectorState?> = _languageSelectorFlow.asStateFlow()

    /**
     * True only while requestLanguageChange queries downloaded models; translation progress is
     * shown through isLoadingList in the state instead.
     */
    private val _loadingStateFlow = MutableStateFlow(false)
    val loadingStateFlow: StateFlow<Boolean> = _loadingStateFlow.asStateFlow()

    // 用于管理异步任务的 Job
    private var translationJob: kotlinx.coroutines.Job? = null

    /**
     * Runs after the property initialisers above, so uiStateFlow already exists when the collector
     * starts.
     */
    init {
        init()
    }

    // 持久化当前的源语言和目标语言
    private fun init() {
        // StateFlow replays its current value, so the starting pair is saved at once. map has no
        // distinct filter, so the pair is written again on every state change, including text-only
        // edits.
        uiStateFlow
            .map { it.sourceLanguage to it.targetLanguage }
            .onEach { saveLanguages(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The input text is stored at once, but translation waits out a debounce. For example, typing
     * three letters 200 ms apart cancels the first two jobs, and only the job launched after the
     * last letter reaches the translation step.
     */
    fun onInputChanged(text: String) {
        info("onInputChanged: $text", "TranslateViewModel")
        _uiState.update { currentState ->
            currentState.copy(inputText = text)
        }

        // 取消之前的翻译任务
        translationJob?.cancel()

        // 如果文本为空，清空译文
        // 如果文本不为空，延迟一段时间后进行翻译(防抖)
        translationJob = viewModelScope.launch {
            // A cancelled job stops here, which is what makes the previous keystroke's job give
            // way to the new one.
            delay(500) // 防抖延迟

            // Reads the state rather than the parameter, so the text that is current when the
            // delay ends is the one translated.
            val textToTranslate = uiStateFlow.value.inputText
            // Blank input clears the output without calling identification or translation.
            if (textToTranslate.isBlank()) {
                _uiState.update { it.copy(translatedText = "") }
                return@launch
            }
            // Only the success or failure of identification matters; the identified code is
            // ignored, and the source language is never switched automatically.
            val taskResult: Task<String> = languageIdentifier.identifyLanguage(textToTranslate)
            // Re-reads the languages inside the listener, so a language change made while
            // identification was running is honoured.
            taskResult.addOnSuccessListener { _ ->
                val state = uiStateFlow.value
                translate(textToTranslate, state.sourceLanguage, state.targetLanguage)
            }
            // On failure only the error is set; the previous translation stays on screen.
            taskResult.addOnFailureListener { e ->
                _uiState.update { it.copy(error = e.localizedMessage) }
            }
        }
    }

    /**
     * Collects the downloaded translation models and opens the picker listing them. The finally
     * block clears the loading flag on success, on an empty list and on failure alike.
     */
    fun requestLanguageChange(type: LanguageSelectionType) {
        viewModelScope.launch {
            _loadingStateFlow.value = true
            try {
                // Suspends on the Play Services Task through the coroutine await bridge; a failed
                // Task throws here and lands in the catch.
                val downloadedModels = modelManager.getDownloadedModels(TranslateRemoteModel::class.java).await()
                val downloadedLanguageCodes =
                    downloadedModels.map { it.language }.toSet()

                // Keeping only codes from getAllLanguages drops any downloaded model code that
                // translation does not list, and it keeps that list's order until the sort.
                val allSupportedCodes = TranslateLanguage.getAllLanguages()
                val downloadedSupportedCodes =
                    allSupportedCodes.filter { downloadedLanguageCodes.contains(it) }

                // Options pair each code with its name in the default locale, sorted by name. For
                // example, in an English locale "de" and "en" become English, then German.
                if (downloadedSupportedCodes.isNotEmpty()) {
                    // 创建显示名称和代码的对
                    val languageOptions = downloadedSupportedCodes
                        .map { code -> code to (Locale(code).getDisplayName()) }
                        .sortedBy { it.second } // 按显示名称排序

                    // 确定当前选中的语言代码
                    val currentLanguageCode = if (type == LanguageSelectionType.SOURCE) {
                        // The current code goes into the picker state so it can mark the active
                        // choice.
                        _uiState.value.sourceLanguage
                    } else {
                        _uiState.value.targetLanguage
                    }

                    // 更新状态以显示对话框
                    _languageSelectorFlow.value =
                        LanguageSelectorState(type, languageOptions, currentLanguageCode)
                } else {
                    // With nothing downloaded, the picker stays closed and only an error is shown.
                    Log.w("TranslateViewModel", "No downloaded languages found to select from.")
                    _uiState.update {
                        it.copy(error = "No downloaded languages available.")
                    }
                }
            } catch (e: Exception) {
                Log.e("TranslateViewModel", "Error fetching downloaded languages", e)
                _uiState.update {
                    it.copy(error = "Error loading languages: ${e.localizedMessage}")
                }
            } finally {
                // The flag is set to false in every path, including the empty-list path.
                _loadingStateFlow.value = false
            }
        }
    }

    /**
     * Closes the language selector without changing the languages.
     */
    fun dismissLanguageSelector() {
        // Leaves both languages and the state untouched.
        _languageSelectorFlow.value = null
    }

    /**
     * Applies a picker choice and then always closes the picker. Picking the other side's language
     * swaps the two. For example, with en→es, picking es as SOURCE gives es→en, while picking fr
     * gives fr→es. Picking the language already in place changes nothing.
     */
    fun selectLanguage(newLangCode: String) {
        // Uses the stored selection type to decide which side the new code replaces.
        val selectorState = _languageSelectorFlow.value ?: return // 如果对话框已关闭，则不执行任何操作

        val currentSource = _uiState.value.sourceLanguage
        val currentTarget = _uiState.value.targetLanguage
        var finalSource = currentSource
        var finalTarget = currentTarget
        var changed = false

        // Each branch produces a pair whose two codes differ whenever they differed before.
        when (selectorState.selectionType) {
            LanguageSelectionType.SOURCE -> {
                if (newLangCode != currentSource) {
                    // 如果选择的源语言是当前目标语言，则交换
                    if (newLangCode == currentTarget) {
                        finalSource = currentTarget
                        finalTarget = currentSource
                    } else {
                        finalSource = newLangCode
                        // finalTarget 保持不变
                    }
                    changed = true
                }
            }

            LanguageSelectionType.TARGET -> {
                if (newLangCode != currentTarget) {
                    // 如果选择的目标语言是当前源语言，则交换
                    if (newLangCode == currentSource) {
                        finalTarget = currentSource
                        finalSource = currentTarget
                    } else {
                        finalTarget = newLangCode
                        // finalSource 保持不变
                    }
                    changed = true
                }
            }
        }

        // 仅在语言实际更改时才更新状态
        if (changed) {
            // The error is cleared together with the language change.
            _uiState.update {
                it.copy(sourceLanguage = finalSource, targetLanguage = finalTarget, error = null)
            }
            // 触发翻译
            translate(
                text = _uiState.value.inputText,
                sourceLanguage = finalSource,
                targetLanguage = finalTarget
            )
        }

        // 关闭对话框
        _languageSelectorFlow.value = null
    }

    /**
     * 交换源语言和目标语言，并重新翻译。
     */
    fun swapLanguages() {
        // Reads the state inside the coroutine, so it swaps whatever pair is current when it runs.
        // Only the language codes swap; the input text stays and is translated in the new
        // direction.
        viewModelScope.launch {
            val current = _uiState.value
            val oldSource = current.sourceLanguage
            val oldTarget = current.targetLanguage

            // Equal codes would give the same pair back, so nothing is done.
            if (oldSource == oldTarget) return@launch // 不需要交换

            // 更新语言 Code
            _uiState.update { it.copy(sourceLanguage = oldTarget, targetLanguage = oldSource) }
            //同时将输入框翻译为目标语言
            translate(
                text = _uiState.value.inputText,
                sourceLanguage = _uiState.value.sourceLanguage,
                targetLanguage = _uiState.value.targetLanguage
            )
        }
    }

    /**
     * 核心翻译逻辑。
     * 会根据选定的源语言和目标语言创建 Translator，并处理模型下载。
     */
    fun translate(
        text: String,
        sourceLanguage: String,
        targetLanguage: String
    ) {
        // Each call gets its own coroutine that translationJob does not track. Overlapping calls
        // can therefore finish in any order, and the last one to finish sets translatedText.
        viewModelScope.launch {
            if (text.isBlank()) {
                _uiState.update { it.copy(translatedText = "") } // 如果输入为空，清空结果
                return@launch
            }

            // 记录本次翻译是否已进入加载状态
            var isLoadingSet = false

            try {
                // 检查目标模型是否可用
                val downloadedModels = modelManager.getDownloadedModels(TranslateRemoteModel::class.java).await() // 获取已下载模型列表
                val downloadedModelCodes = downloadedModels.map { it.language }.toSet()

                // Example: with en and fr downloaded, en→de marks only the target. The message
                // becomes the base string followed by a space and the display name of de.
                val sourceModelNeeded = !downloadedModelCodes.contains(sourceLanguage)
                val targetModelNeeded = !downloadedModelCodes.contains(targetLanguage)
                // The message is built before the check and is used only when a model is missing.
                var missingModelMessage = getString2(R.string.mlkit_missing_language_models)
                if (sourceModelNeeded) {
                    missingModelMessage += " ${getLanguageDisplayName(sourceLanguage)}"
                }
                if (targetModelNeeded) {
                    missingModelMessage += " ${getLanguageDisplayName(targetLanguage)}"
                }

                // A missing model stops here without starting a download. The output is cleared
                // and showLanguageEntrance is raised so the UI can point to model management.
                if (sourceModelNeeded || targetModelNeeded) {
                    // 如果模型未下载，显示错误或提示下载
                    // 使用一个标志来控制 UI 显示下载按钮或错误消息
                    _uiState.update {
                        it.copy(
                            translatedText = "",
                            error = missingModelMessage,
                            showLanguageEntrance = true
                        )
                    } // 添加标志
                    return@launch
                }

                // Set before the loading update, so any exception after this point also resets
                // isLoadingList.
                isLoadingSet = true
                // 模型已下载，创建 Translator
                _uiState.update {
                    it.copy(
                        isLoadingList = true,
                        error = null,
                        translatedText = "",
                        showLanguageEntrance = false
                    )
                } // 清除错误和下载标志

                // Both codes come from the caller, not from the state, so selectLanguage and
                // swapLanguages pass the new pair directly.
                val options = TranslatorOptions.Builder()
                    .setSourceLanguage(sourceLanguage)
                    .setTargetLanguage(targetLanguage)
                    .build()

                // A new client is built on every call and closed once its own call ends.
                val client = Translation.getClient(options)

                // The inner finally closes the client, and the outer catch still sees any
                // exception from download or translate.
                try {
                    // 确保模型已下载 (虽然上面检查过，这里是双重保险或处理首次下载)
                    client.downloadModelIfNeeded(DownloadConditions.Builder().build()).await()

                    // 执行翻译
                    val result =
                        client.translate(text).await() ?: "" // Kotlin Coroutines Task await

                    // 更新翻译结果
                    _uiState.update { it.copy(translatedText = result, isLoadingList = false) }
                } finally {
                    // Closes the client whether translation succeeds, throws or is cancelled.
                    client.close()
                }

            } catch (e: Exception) {
                // translatedText is not touched here, so after a failure it keeps the empty value
                // set when loading began.
                Log.e("TranslateViewModel", "Error translating", e)
                // Keeps the existing isLoadingList when the failure came before this call set it.
                _uiState.update {
                    it.copy(
                        error = "Translation Error: ${e.localizedMessage}",
                        isLoadingList = if (isLoadingSet) false else it.isLoadingList
                    )
                }
            }
        }
    }
}
