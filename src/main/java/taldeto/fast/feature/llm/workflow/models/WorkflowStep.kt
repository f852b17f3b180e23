package taldeto.fast.feature.llm.workflow.models

/**
 * 工作流步骤状态
 */
data class WorkflowStep(
    val id: String,
    val name: String,
    val status: WorkflowStepStatus = WorkflowStepStatus.PENDING,
    val progress: Float = 0f,
    val message: String = "",
    val startTime: Long? = null,
    val endTime: Long? = null
)
