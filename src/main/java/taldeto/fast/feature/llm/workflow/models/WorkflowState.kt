package taldeto.fast.feature.llm.workflow.models

/**
 * 工作流状态
 */
data class WorkflowState(
    val steps: List<WorkflowStep>,
    val currentStepIndex: Int,
    val overallProgress: Float,
    val isCompleted: Boolean = false,
    val error: String? = null
)
