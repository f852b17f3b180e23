/*
 * Composable content that forwards its captured text field value, item type, two flags and four
 * view models to TrailIcon, or emits nothing new when the composer allows a skip.
 */
package taldeto.fast.feature.main

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.input.TextFieldValue
import taldeto.fast.feature.llm.pages.LlmViewModel
import taldeto.fast.feature.task.TaskViewModel
import taldeto.fast.feature.voice.VoiceViewModel

private class InputBarTrailIconContent(
    private val textFieldValue: TextFieldValue,
    private val itemType: ControlPanelItemType,
    private val isExpanded: Boolean,
    private val isEnabled: Boolean,
    private val llmViewModel: LlmViewModel,
    private val mainViewModel: MainViewModel,
    private val historyViewModel: HistoryViewModel,
    private val taskViewModel: TaskViewModel,
    private val voiceViewModel: VoiceViewModel
) : (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Low two bits equal to 2 mean the caller reports the inputs unchanged; together with
        // composer.skipping, the whole group is skipped and the icon emitted on the previous pass
        // stays in place.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TrailIcon(
                textFieldValue = textFieldValue,
                itemType = itemType,
                isExpanded = isExpanded,
                isEnabled = isEnabled,
                llmViewModel = llmViewModel,
                mainViewModel = mainViewModel,
                historyViewModel = historyViewModel,
                taskViewModel = taskViewModel,
                voiceViewModel = voiceViewModel,
                composer = composer,
                changed = 153387008
            )
        }
    }
}
