package taldeto.fast.feature.llm.workflow.models

/**
 * 工作流执行结果
 */
sealed class WorkflowResult<out T> {
    /**
     * Loading and Error carry no data, so as WorkflowResult<Nothing> they are a WorkflowResult of
     * any T (T is covariant).
     */
    data class Loading(val progress: Float = 0f) : WorkflowResult<Nothing>()
    data class Success<T>(val data: T) : WorkflowResult<T>()
    data class Error(val message: String, val cause: Throwable? = null) : WorkflowResult<Nothing>()
}
