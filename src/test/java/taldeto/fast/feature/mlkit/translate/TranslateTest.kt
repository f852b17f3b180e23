/*
 * Drives on-device translation end to end under Robolectric: language models are recorded through
 * RemoteModelManager, TranslateManageActivity is launched, and Compose semantics queries read what
 * the screen shows. Each test first sets which models exist, because the card's output depends on
 * whether both the source and the target model are present. The await helper advances the main
 * looper in 100 ms steps so that debounced input, model tasks and recomposition can finish before
 * a match. The After hook puts the pair back to en and zh, because the first test leaves it at zh
 * and fr and every test expects en→zh at the start.
 */
package taldeto.fast.feature.mlkit.translate

import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import taldeto.fast.R
import taldeto.fast.feature.mlkit.translate.manage.TranslateManageActivity

/** Downloads these languages' models through the ML Kit stand-in, as the model page does. */
internal fun recordModels(vararg codes: String) = runBlocking {
    val models = RemoteModelManager.getInstance()
    // Each download is awaited before the next one starts, so every listed model is recorded
    // before the caller launches a screen. No codes means nothing is downloaded.
    codes.forEach { models.download(TranslateRemoteModel.Builder(it).build(), DownloadConditions.Builder().build()).await() }
}

/** On-device translation: the translate card and the model page. */
@RunWith(RobolectricTestRunner::class)
class TranslateTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val models = RemoteModelManager.getInstance()

    @Before
    fun boot() {
        // Sets up InitializationProvider so the androidx.startup initializers run before any
        // activity is built in the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @After
    fun noTranslator() {
        UserLanguagesManager.sourceLanguageStore.value = "en"
        UserLanguagesManager.targetLanguageStore.value = "zh"
    }

    private fun model(code: String) = TranslateRemoteModel.Builder(code).build()

    /**
     * Blocks on the task, so the check sees the state after the model page's download or delete
     * has finished.
     */
    private fun downloaded(code: String) = runBlocking { models.isModelDownloaded(model(code)).await() }

    /** Lets the debounce, the model tasks and the UI run until the node shows. */
    private fun await(matcher: SemanticsMatcher) {
        // Runs up to 300 rounds, which is 30 s of looper time, each with a 10 ms real sleep. It
        // returns as soon as any node matches.
        repeat(300) {
            // Moving the paused main looper's clock forward is what lets delayed posts, such as
            // the debounce, fire. Plain idling would only run tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) return
            // The short real sleep gives work on other threads a chance to post back to the main
            // looper before the next check.
            Thread.sleep(10)
        }
        error("not shown: ${matcher.description}")
    }

    @Test
    fun typedTextIsTranslatedSwappedCopiedAndSpoken() {
        // Three models are present, so every pair the test switches to (en→zh, zh→en, zh→fr) can
        // translate.
        recordModels("en", "zh", "fr")
        Robolectric.buildActivity(TranslateManageActivity::class.java).setup()
        compose.onNodeWithText(app.getString(R.string.translate_input_hint)).performTextInput("hello")
        // The expected output tags the language pair and then echoes the input.
        await(hasText("[en→zh] hello"))

        // Swapping flips the pair to zh→en, and the same input is translated again without being
        // retyped.
        compose.onNodeWithContentDescription(app.getString(R.string.translate_swap_languages)).performClick()
        await(hasText("[zh→en] hello"))

        // After the swap, English is the source label. onFirst is used because more than one node
        // may carry that text.
        compose.onAllNodesWithText("English").onFirst().performClick()
        // The language picker is a dialog. The ancestor check keeps the French row in the dialog
        // apart from any other French text.
        await(hasText("French") and hasAnyAncestor(isDialog()))
        compose.onNode(hasText("French") and hasAnyAncestor(isDialog())).performClick()
        await(hasText("[zh→fr] hello"))

        compose.onNodeWithContentDescription(app.getString(R.string.copy)).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("[zh→fr] hello", clip.getItemAt(0).text.toString())

        compose.onNodeWithContentDescription(app.getString(R.string.translate_speak)).performClick()
        // Idling lets the speak click create the TextToSpeech instance before the test fetches its
        // shadow.
        shadowOf(Looper.getMainLooper()).idle()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Initialization is reported as successful by hand through the shadow. The assertions then
        // expect the translation to be spoken and the fr locale to be set.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("[zh→fr] hello", tts.lastSpokenText)
        assertEquals(Locale.forLanguageTag("fr"), tts.currentLanguage)
    }

    @Test
    fun missingModelIsNamedInsteadOfTranslating() {
        // Only the en model exists, so the default en→zh pair is missing its Chinese model.
        recordModels("en")
        Robolectric.buildActivity(TranslateManageActivity::class.java).setup()
        compose.onNodeWithText(app.getString(R.string.translate_input_hint)).performTextInput("hello")
        // Instead of a translation, the card shows the missing-models message followed by a space
        // and the language's display name.
        await(hasText(app.getString(R.string.mlkit_missing_language_models) + " Chinese"))
    }

    @Test
    fun modelsAreDownloadedAndDeleted() {
        Robolectric.buildActivity(TranslateManageActivity::class.java).setup()
        val list = compose.onNode(hasScrollToNodeAction())
        await(hasText("zh")) // the first language row, once the list has loaded
        // The row must be scrolled into the list before it can be found by its content
        // description.
        list.performScrollToNode(hasContentDescription("Download French"))
        compose.onNodeWithContentDescription("Download French").performClick()
        // Once the download finishes, the row's action changes to Delete, and the manager reports
        // the model as downloaded.
        await(hasContentDescription("Delete French"))
        assertTrue(downloaded("fr"))

        compose.onNodeWithContentDescription("Delete French").performClick()
        await(hasContentDescription("Download French"))
        assertFalse(downloaded("fr"))
    }
}
