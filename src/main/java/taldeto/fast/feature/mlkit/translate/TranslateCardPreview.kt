/*
 * Renders TranslateCardContent in the IDE preview with a fixed en-to-zh sample and no-op
 * callbacks.
 */
package taldeto.fast.feature.mlkit.translate

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun TranslateCardPreview() {

    // Setting sourceLanguage and targetLanguage skips their defaults, which would read the
    // UserLanguagesManager stores.
    val sampleState = TranslateState(
        translatedText = "你好，世界！",
        sourceLanguage = "en",
        targetLanguage = "zh",
        inputText = "Hello, world!"
    )

    TranslateCardContent(
        state = sampleState,
        history = null,
        isLoadingMore = false,
        onSourceLanguageLongClicked = {},
        onTargetLanguageLongClicked = {},
        onInputChanged = {},
        onLanguageSwitch = {}
    )
}
