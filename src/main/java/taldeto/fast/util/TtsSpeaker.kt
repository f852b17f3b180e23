package taldeto.fast.util

import android.speech.tts.TextToSpeech
import taldeto.android.util.ContextUtil

object TtsSpeaker {
    private var tts: TextToSpeech? = null
    private var pendingSpeech: (() -> Unit)? = null
    private var ready = false

    fun speak(text: String, utteranceId: String?) {
        if (text.isBlank()) return
        // QUEUE_FLUSH drops any utterance still playing or queued.
        val pending = { tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId); Unit }
        if (ready && tts != null) {
            pending()
            return
        }
        // Only the latest request is kept while the engine starts; earlier ones are overwritten.
        pendingSpeech = pending
        if (tts == null) {
            tts = TextToSpeech(ContextUtil.getApplication()) { status ->
                ready = status == TextToSpeech.SUCCESS
                // On failed init the pending speech stays stored and tts stays non-null, so no new
                // engine is created by later calls.
                if (!ready) {
                    return@TextToSpeech
                }
                pendingSpeech?.invoke()
                pendingSpeech = null
            }
        }
    }
}
