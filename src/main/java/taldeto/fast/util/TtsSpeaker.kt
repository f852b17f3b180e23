/*
 * Speaks text through one lazily created TextToSpeech engine. Until initialization succeeds, only
 * the latest request is kept in pendingSpeech, and the init listener runs it. After that, calls
 * speak directly. If initialization fails, ready stays false and the engine is not recreated, so
 * later calls only replace the pending request.
 */
package taldeto.fast.util

import android.speech.tts.TextToSpeech
import java.util.Locale
import taldeto.android.util.ContextUtil

object TtsSpeaker {
    private var tts: TextToSpeech? = null
    private var pendingSpeech: (() -> Unit)? = null
    private var ready = false

    /** Speaks the text in the given language (a BCP-47 code such as "en" or "zh"). */
    @JvmStatic
    fun speak(text: String, language: String) {
        if (text.isBlank()) return
        // QUEUE_FLUSH drops any speech still queued or playing before the new text starts.
        val pending = { tts?.language = Locale.forLanguageTag(language); tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null); Unit }
        if (ready && tts != null) {
            pending()
            return
        }
        pendingSpeech = pending
        if (tts == null) {
            tts = TextToSpeech(ContextUtil.getApplication()) { status ->
                ready = status == TextToSpeech.SUCCESS
                if (!ready) {
                    return@TextToSpeech
                }
                pendingSpeech?.invoke()
                pendingSpeech = null
            }
        }
    }
}
