/*
 * Hosts the LLM feature: on creation it sets Compose content that wraps LlmRoute in the app theme
 * and passes itself as the activity.
 */
package taldeto.fast.feature.llm

import android.os.Bundle
import androidx.activity.compose.setContent
import taldeto.fast.BaseActivity
import taldeto.fast.theme.appTheme

class LlmActivity : BaseActivity("LlmActivity") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            appTheme(false, false, false) {
                LlmRoute(activity = this)
            }
        }
    }
}
