/*
 * Immutable snapshot of one voice interaction: flags, the current processing stage, transcribed
 * text and any parsed task, matched plugin or error; only isCancelled has a default.
 */
package taldeto.fast.feature.voice

import taldeto.fast.feature.task.Task
import taldeto.fast.plugin.LocalPlugin

data class IntegratedVoiceState(
    val isRecording: Boolean,
    val isProcessing: Boolean,
    val processingStage: VoiceProcessingStage,
    val transcribedText: String,
    val parsedTask: Task?,
    val matchedPlugin: LocalPlugin?,
    val errorMessage: String?,
    val showExecutionConfirm: Boolean,
    val hasPermission: Boolean,
    val isCancelled: Boolean = false,
)
