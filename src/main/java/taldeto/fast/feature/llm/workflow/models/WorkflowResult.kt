package taldeto.fast.feature.llm.workflow.models

/**
 * 工作流执行结果
 */
sealed class WorkflowResult<out T> {
    /**
     * Loading, Success and Error all take T only so each is a subtype of WorkflowResult<T>.
     */
    data class Loading<T>(val progress: Float = 0f) : WorkflowResult<T>()
    data class Success<T>(val data: T) : WorkflowResult<T>()
    data class Error<T>(val message: String, val cause: Throwable? = null) : WorkflowResult<T>()
}
