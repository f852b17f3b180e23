/*
 * Runs a three-stage pipeline that turns a plugin list and a piece of text into plugin matches:
 * apps are labeled from the plugins, the text is classified into labels, and those labels are
 * matched against the same plugins. executeWorkflow resets the state, runs the stages in that
 * fixed order and stops at the first Error. It publishes each step's status and the overall
 * progress (33, 66, then 100) through the state flow, and the final outcome through the result
 * flow. All three services share one CacheService, which cleanup, checkSystemHealth and
 * getWorkflowStats also read or clear.
 */
package taldeto.fast.feature.llm.workflow

import android.content.Context

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import taldeto.fast.ai.AiService
import taldeto.fast.feature.llm.workflow.models.AppInfo
import taldeto.fast.feature.llm.workflow.models.PluginMatchResult
import taldeto.fast.feature.llm.workflow.models.TextLabelResult
import taldeto.fast.feature.llm.workflow.models.WorkflowResult
import taldeto.fast.feature.llm.workflow.models.WorkflowState
import taldeto.fast.feature.llm.workflow.models.WorkflowStep
import taldeto.fast.feature.llm.workflow.models.WorkflowStepStatus
import taldeto.fast.feature.llm.workflow.services.AppLabelingService
import taldeto.fast.feature.llm.workflow.services.CacheService
import taldeto.fast.feature.llm.workflow.services.PluginMatchingService
import taldeto.fast.feature.llm.workflow.services.TextClassificationService
import taldeto.fast.plugin.LocalPlugin

/**
 * 简化的工作流编排器
 * 协调整个工作流的执行流程
 */
class WorkflowOrchestrator(
    context: Context,
    private val aiService: AiService
) {
    
    /**
     * This one CacheService instance is handed to every service, so clearing it in cleanup affects
     * all three stages.
     */
    private val cacheService = CacheService(context)
    private val appLabelingService = AppLabelingService(aiService, cacheService)
    private val textClassificationService = TextClassificationService(aiService, cacheService)
    private val pluginMatchingService = PluginMatchingService(cacheService)
    
    private val _state = MutableStateFlow(createInitialState())
    val state: StateFlow<WorkflowState> = _state.asStateFlow()
    
    /**
     * Starts as Loading with no progress argument; executeWorkflow sets Loading(0f), and cleanup
     * restores this initial value.
     */
    private val _result = MutableStateFlow<WorkflowResult<List<PluginMatchResult>>>(WorkflowResult.Loading())
    val result: StateFlow<WorkflowResult<List<PluginMatchResult>>> = _result.asStateFlow()
    
    /**
     * 创建初始工作流状态
     */
    private fun createInitialState(): WorkflowState {
        // The ids are the keys that updateStepStatus matches on, and executeWorkflow passes them
        // as literal strings, so renaming one here means changing those calls too. The list order
        // is what currentStepIndex indexes into.
        val steps = listOf(
            WorkflowStep("app_labeling", "App Labeling"),
            WorkflowStep("text_classification", "Text Classification"),
            WorkflowStep("plugin_matching", "Plugin Matching")
        )
        
        return WorkflowState(
            steps = steps,
            currentStepIndex = 0,
            overallProgress = 0f
        )
    }
    
    /**
     * 执行应用标注
     */
    suspend fun labelApps(plugins: List<LocalPlugin>): WorkflowResult<*> {
        // packageName is filled from appId, so distinctBy collapses plugins that share an appId
        // and keeps the first one; plugins with appIds A, A and B give two AppInfo entries.
        val apps = plugins.map { plugin ->
            AppInfo(
                appName = plugin.appName,
                appId = plugin.appId,
                packageName = plugin.appId
            )
        }.distinctBy { it.packageName }
        
        // distinctBy never empties a non-empty list, so this error is returned only when no
        // plugins are passed in.
        if (apps.isEmpty()) {
            return WorkflowResult.Error("No available applications found", null)
        }
        
        return appLabelingService.labelApps(apps)
    }
    
    /**
     * 执行完整工作流
     */
    suspend fun executeWorkflow(
        text: String,
        availablePlugins: List<LocalPlugin>
    ): WorkflowResult<List<PluginMatchResult>> {
        return try {
            _state.value = createInitialState()
            _result.value = WorkflowResult.Loading(0f)
            
            updateStepStatus("app_labeling", WorkflowStepStatus.RUNNING, "Analyzing applications...")
            val appLabelingResult = labelApps(availablePlugins)
            // The Error is rebuilt rather than returned because labelApps returns
            // WorkflowResult<*>, and this method must return
            // WorkflowResult<List<PluginMatchResult>>.
            if (appLabelingResult is WorkflowResult.Error) {
                updateStepStatus("app_labeling", WorkflowStepStatus.FAILED, appLabelingResult.message)
                val error = WorkflowResult.Error(appLabelingResult.message, appLabelingResult.cause)
                _result.value = error
                return error
            }
            
            // If the result is neither Error nor Success, the step stays RUNNING, progress is not
            // raised, and execution still moves on to text classification.
            if (appLabelingResult is WorkflowResult.Success<*>) {
                updateStepStatus("app_labeling", WorkflowStepStatus.COMPLETED, "App analysis completed")
                updateProgress(33f)
            }
            
            updateStepStatus("text_classification", WorkflowStepStatus.RUNNING, "Analyzing text content...")
            val textClassificationResult = textClassificationService.classifyText(text)
            if (textClassificationResult is WorkflowResult.Error) {
                updateStepStatus("text_classification", WorkflowStepStatus.FAILED, textClassificationResult.message)
                val error = WorkflowResult.Error(textClassificationResult.message, textClassificationResult.cause)
                _result.value = error
                return error
            }
            
            if (textClassificationResult is WorkflowResult.Success<*>) {
                updateStepStatus("text_classification", WorkflowStepStatus.COMPLETED, "Text analysis completed")
                updateProgress(66f)
            }
            
            updateStepStatus("plugin_matching", WorkflowStepStatus.RUNNING, "Matching plugins...")
            // A classification result that is neither Error nor Success makes this cast throw. The
            // catch block then marks the step at currentStepIndex as failed, which is
            // text_classification because it is still RUNNING.
            val textLabels = (textClassificationResult as WorkflowResult.Success<List<TextLabelResult>>).data
            val pluginMatchingResult = pluginMatchingService.matchPlugins(textLabels, availablePlugins)
            // This result already has the method's return type, so it is published and returned
            // unchanged.
            if (pluginMatchingResult is WorkflowResult.Error) {
                updateStepStatus("plugin_matching", WorkflowStepStatus.FAILED, pluginMatchingResult.message)
                _result.value = pluginMatchingResult
                return pluginMatchingResult
            }
            
            if (pluginMatchingResult is WorkflowResult.Success<*>) {
                updateStepStatus("plugin_matching", WorkflowStepStatus.COMPLETED, "Plugin matching completed")
                updateProgress(100f)
                // isCompleted is set only here, so getWorkflowStats reports "completed" only after
                // plugin matching succeeds.
                _state.value = _state.value.copy(
                    overallProgress = 100f,
                    isCompleted = true
                )
                _result.value = pluginMatchingResult
                return pluginMatchingResult
            }
            
            // Reached only when the matching result is neither Success nor Error.
            val error = WorkflowResult.Error("Workflow execution exception", null)
            _result.value = error
            error
            
        } catch (e: Exception) {
            val errorMessage = "Workflow execution failed: ${e.message}"
            val currentState = _state.value
            // updateStepStatus keeps the index between 0 and the last step, so this guard matters
            // only if the step list is empty.
            if (currentState.currentStepIndex < currentState.steps.size) {
                updateStepStatus(
                    currentState.steps[currentState.currentStepIndex].id,
                    WorkflowStepStatus.FAILED,
                    errorMessage
                )
            }
            val error = WorkflowResult.Error(errorMessage, e)
            _result.value = error
            error
        }
    }
    
    /**
     * 更新总体进度
     */
    private fun updateProgress(progress: Float) {
        _state.value = _state.value.copy(overallProgress = progress)
    }
    
    /**
     * 更新步骤状态
     */
    private fun updateStepStatus(stepId: String, status: WorkflowStepStatus, message: String) {
        // The new state is built from a snapshot of _state.value and written back in full.
        // startTime is stamped only on RUNNING, endTime only on COMPLETED or FAILED, and any other
        // status keeps the old timestamps.
        val currentState = _state.value
        val updatedSteps = currentState.steps.map { step ->
            if (step.id == stepId) {
                step.copy(
                    status = status,
                    message = message,
                    startTime = if (status == WorkflowStepStatus.RUNNING) 
                        System.currentTimeMillis() else step.startTime,
                    endTime = if (status == WorkflowStepStatus.COMPLETED || status == WorkflowStepStatus.FAILED)
                        System.currentTimeMillis() else step.endTime
                )
            } else step
        }
        
        // currentStepIndex points at the first step still RUNNING or PENDING. For example, with
        // app_labeling COMPLETED and text_classification RUNNING it becomes 1, and once all three
        // steps are COMPLETED or FAILED it falls back to 2, the last index.
        val nextIndex = updatedSteps.indexOfFirst { 
            it.status == WorkflowStepStatus.RUNNING || it.status == WorkflowStepStatus.PENDING 
        }
        
        _state.value = currentState.copy(
            steps = updatedSteps,
            currentStepIndex = if (nextIndex >= 0) nextIndex else updatedSteps.size - 1
        )
    }
    
    /**
     * 检查系统健康状态
     */
    suspend fun checkSystemHealth(): Map<String, Any> {
        // Values are typed Any, so callers must cast each entry to read it.
        return mapOf(
            "cache_healthy" to cacheService.isCacheHealthy(),
            "llm_service_available" to true,
            "workflow_ready" to (_state.value.error == null)
        )
    }
    
    /**
     * 清理资源
     */
    suspend fun cleanup() {
        // The cache is cleared before both flows go back to their initial values, so services
        // start uncached on the next run.
        cacheService.clearAllCache()
        _state.value = createInitialState()
        _result.value = WorkflowResult.Loading()
    }
    
    /**
     * 获取工作流统计信息
     */
    suspend fun getWorkflowStats(): Map<String, Any> {
        val cacheStats = cacheService.getCacheStats()
        
        val currentState = _state.value
        val completedSteps = currentState.steps.count { it.status == WorkflowStepStatus.COMPLETED }
        val failedSteps = currentState.steps.count { it.status == WorkflowStepStatus.FAILED }
        // Only steps with both timestamps count toward the total, so steps with 120 ms and 300 ms
        // give 420. A step that is still running and lacks endTime adds nothing.
        val totalExecutionTime = currentState.steps.mapNotNull { 
            if (it.startTime != null && it.endTime != null) it.endTime - it.startTime else null 
        }.sum()
        
        // "running" is reported whenever isCompleted is false, which includes a failed run and a
        // workflow that has not yet started.
        return mapOf(
            "workflow_status" to if (currentState.isCompleted) "completed" else "running",
            "overall_progress" to currentState.overallProgress,
            "completed_steps" to completedSteps,
            "failed_steps" to failedSteps,
            "total_steps" to currentState.steps.size,
            "total_execution_time_ms" to totalExecutionTime,
            "cache_stats" to cacheStats
        )
    }
}
