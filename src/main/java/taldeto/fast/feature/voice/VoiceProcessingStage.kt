/*
 * Six stages in declaration order, IDLE first and ERROR last, so their ordinals follow that order.
 */
package taldeto.fast.feature.voice

/**
 * Where a voice task is: recording, waiting for the backend, waiting for the user's confirmation,
 * running, or failed.
 */
enum class VoiceProcessingStage {
    IDLE,
    RECORDING,
    TRANSCRIBING,
    CONFIRMING,
    EXECUTING,
    ERROR,
}
