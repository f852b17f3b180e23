/*
 * Defines the four states a workflow step can be in, with no behaviour attached.
 */
package taldeto.fast.feature.llm.workflow.models

/**
 * 工作流步骤的执行状态：每个步骤从 PENDING 开始，运行时为 RUNNING，结束于 COMPLETED 或 FAILED
 */
enum class WorkflowStepStatus {
    PENDING,
    RUNNING,
    COMPLETED,
    FAILED
}
