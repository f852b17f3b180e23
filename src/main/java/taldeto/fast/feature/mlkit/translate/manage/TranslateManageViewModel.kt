package taldeto.fast.feature.mlkit.translate.manage

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * ViewModel for managing ML Kit translation models.
 * Uses LanguageOperationTracker as the source of truth for
 * ongoing download/deletion operations.
 */
class TranslateManageViewModel : ViewModel() {

    private val TAG = "TranslateManageViewModel"

    // Language codes shown first, in this order
    private val supportedLanguageCodes = listOf(
        "zh", // Mandarin (Chinese)
        "en", // English
        "ja", // Japanese
        "ko", // Korean
        "fr", // French
        "de", // German
        "it", // Italian
        "ru", // Russian
        "hi", // Hindi
        "es"  // Spanish
    )

    // Remote model manager for handling downloads/deletions
    private val remoteModelManager = RemoteModelManager.getInstance()

    /**
     * Starts with no languages, not loading, no operations and no error.
     */
    private val _uiState = MutableStateFlow(TranslateUiState(emptyList(), false, emptySet(), null))
    val uiState: StateFlow<TranslateUiState> = _uiState.asStateFlow()

    init {
        loadAvailableLanguages()
        // Rows show as busy while the tracker holds their code, including operations started
        // before this page opened.
        viewModelScope.launch {
            LanguageOperationTracker.operationsFlow.collect { codes ->
                _uiState.update { it.copy(loadingLanguageCodes = codes) }
            }
        }
    }

    /**
     * Loads the list of available translation languages and their download status.
     * Uses LanguageOperationTracker as the source of truth for ongoing operations.
     */
    private fun loadAvailableLanguages() {
        // Each call starts a separate coroutine, so overlapping reloads can run and the last to
        // finish sets the list.
        viewModelScope.launch {
            // Read active operations directly from Tracker at start
            val initialLoadingCodes = LanguageOperationTracker.operationsFlow.value
            Log.d(TAG, "Loading languages, active operations: $initialLoadingCodes")

            // Update state: start loading, reflect current ops
            _uiState.update {
                // Keeps any earlier error so that an operation failure stays visible.
                it.copy(isLoadingList = true, loadingLanguageCodes = initialLoadingCodes)
            }
            try {
                // Get list of downloaded models
                val downloadedModels = remoteModelManager.getDownloadedModels(TranslateRemoteModel::class.java).await()
                // Create map keyed by language code
                val downloadedModelsMap = downloadedModels.associateBy { it.language }
                Log.d(TAG, "Downloaded models: ${downloadedModelsMap.keys}")

                // Get list of all languages supported by ML Kit
                val allLanguageCodes = TranslateLanguage.getAllLanguages()

                // Map to LanguageModel objects
                val allLanguages = allLanguageCodes.map { code ->
                    LanguageModel(
                        languageCode = code,
                        displayName = Locale(code).displayName, // Get localized name
                        isDownloaded = downloadedModelsMap.containsKey(code)
                    )
                }

                // Sort languages: specified order first, then alphabetically by display name
                val sortedLanguages = allLanguages.sortedWith(
                    compareBy<LanguageModel> { model ->
                        val index = supportedLanguageCodes.indexOf(model.languageCode)
                        // Example: "en" sorts at 1 and "pt" at Int.MAX_VALUE, so all unlisted
                        // codes tie and fall back to display-name order.
                        if (index == -1) Int.MAX_VALUE else index // Non-prioritized go last
                    }.thenBy { it.displayName } // Sort by name as secondary criteria
                )

                // Update state: set list, stop loading, update loading ops
                _uiState.update {
                    // Re-read the tracker here rather than reusing the start value, because
                    // operations may have started or finished while the model list was awaited.
                    val finalLoadingCodes = LanguageOperationTracker.operationsFlow.value
                    Log.d(TAG, "Finished loading languages, final active ops: $finalLoadingCodes")
                    it.copy(
                        availableLanguages = sortedLanguages,
                        isLoadingList = false,
                        loadingLanguageCodes = finalLoadingCodes
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading languages", e)
                // Update state: set error, stop loading, update loading ops
                val finalLoadingCodes = LanguageOperationTracker.operationsFlow.value
                // Keeps the previous list and only records the error.
                _uiState.update {
                    it.copy(
                        isLoadingList = false,
                        loadingLanguageCodes = finalLoadingCodes,
                        error = "Error loading languages: ${e.localizedMessage}"
                    )
                }
            }
        }
    }

    /**
     * Deletes a language model IN THE APPLICATION SCOPE.
     */
    suspend fun deleteLanguageModel(languageCode: String) {
        // Only used for logging in finally.
        var success = false
        try {
            val model = TranslateRemoteModel.Builder(languageCode).build()
            _uiState.update { it.copy(error = null) }
            Log.i(TAG, "Starting delete in AppScope: $languageCode")

            // await throws if the task fails, which sends control to catch.
            remoteModelManager.deleteDownloadedModel(model).await()

            success = true
            Log.i(TAG, "Model deleted successfully in AppScope: $languageCode")
        } catch (e: Exception) {
            success = false
            Log.e(TAG, "Error deleting model in AppScope: $languageCode", e)
            // This message stays until the next download or deletion starts.
            _uiState.update { it.copy(error = "Error deleting model ${getLanguageDisplayName(languageCode)}: ${e.localizedMessage}") }
        } finally {
            // Tracker removal, spinner removal and reload run on success, failure and cancellation
            // alike.
            Log.d(TAG, "Delete finally block for $languageCode, success: $success")
            // Signal operation completion to the Tracker
            LanguageOperationTracker.removeOperation(languageCode)
            // Update local UI state loading spinner
            _uiState.update { it.copy(loadingLanguageCodes = it.loadingLanguageCodes - languageCode) }
            // Reload the entire list to reflect the final state
            Log.d(TAG, "Triggering loadAvailableLanguages after delete finally for $languageCode")
            // Launched in viewModelScope, so this reload does not run once that scope is
            // cancelled, even though the delete itself runs in the caller's scope.
            loadAvailableLanguages()
        }
    }

    /**
     * Downloads a language model IN THE APPLICATION SCOPE.
     */
    suspend fun downloadLanguageModel(languageCode: String) {
        // Only used for logging in finally.
        var success = false
        try {
            val model = TranslateRemoteModel.Builder(languageCode).build()
            // Default conditions set no Wi-Fi or charging requirement.
            val conditions = DownloadConditions.Builder().build()

            _uiState.update { it.copy(error = null) }
            Log.i(TAG, "Starting download in AppScope: $languageCode")

            // await throws if the task fails, which sends control to catch.
            remoteModelManager.download(model, conditions).await()

            success = true
            Log.i(TAG, "Model downloaded successfully in AppScope: $languageCode")
        } catch (e: Exception) {
            success = false
            Log.e(TAG, "Error downloading model in AppScope: $languageCode", e)
            _uiState.update { it.copy(error = "Error downloading model ${getLanguageDisplayName(languageCode)}: ${e.localizedMessage}") }
        } finally {
            Log.d(TAG, "Download finally block for $languageCode, success: $success")
            // Signal operation completion to the Tracker
            LanguageOperationTracker.removeOperation(languageCode)
            // Update local UI state loading spinner
            _uiState.update { it.copy(loadingLanguageCodes = it.loadingLanguageCodes - languageCode) }
            // Reload the entire list to reflect the final state
            Log.d(TAG, "Triggering loadAvailableLanguages after download finally for $languageCode")
            // Launched in viewModelScope, so this reload does not run once that scope is
            // cancelled, even though the download itself runs in the caller's scope.
            loadAvailableLanguages()
        }
    }
}
