package taldeto.fast.feature.llm.pages.settings

import taldeto.android.logger.info
import taldeto.android.storage.BaseStringKv
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.feature.llm.pages.LlmViewModel

class QaSettingsHandler(
    val viewModel: LlmViewModel,
    // 0: context count, 1: custom system prompt, otherwise: include time
    val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Each kind casts value to its own type, so passing a value of the wrong type for the kind throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val newValue: Int = value as Int
                // Limits the context count to 0..50 before it is shown or saved, so the stored
                // value always stays in that range.
                val coerced = newValue.coerceIn(0, 50)
                viewModel.contextMessageCount.value = coerced
                // Values are saved as strings, so whatever reads this key back has to parse the
                // number again.
                BaseStringKv("qa_context_count", "").setValue(coerced.toString())
                info("设置上下文数量为: $coerced", "QaViewModel")
            }

            1 -> {
                val prompt = value as String
                viewModel.systemPrompt.value = prompt
                BaseStringKv("qa_custom_system_prompt", "").setValue(prompt)
                info(getString2(R.string.qa_system_prompt_saved), "QaViewModel")
            }

            else -> {
                val include = value as Boolean
                viewModel.includeTime.value = include
                BaseStringKv("qa_include_time", "").setValue(include.toString())
                info("设置包含时间: $include", "QaViewModel")
            }
        }
    }
}
