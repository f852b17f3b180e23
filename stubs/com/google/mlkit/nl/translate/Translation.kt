// Stand-in for ML Kit's Translation entry point (com.google.mlkit:translate, not served by the
// registry; no served package runs its on-device models on the JVM). The translators it hands out
// have no language model: once both languages' models are downloaded, translate() gives back the
// text marked with the language pair ("[en→zh] hello"); without them it fails as ML Kit does.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = StandInTranslator(options)

    private class StandInTranslator(private val options: TranslatorOptions) : Translator {
        private val manager = RemoteModelManager.getInstance()
        private val models = listOf(options.sourceLanguage, options.targetLanguage)
            .map { TranslateRemoteModel.Builder(it).build() }

        override fun translate(text: String): Task<String> = Tasks.call(RemoteModelManager.worker) {
            val missing = models.filterNot { manager.isRecorded(it) }
            if (missing.isNotEmpty()) {
                throw MlKitException(
                    "Translation model not available: ${options.sourceLanguage} -> ${options.targetLanguage}",
                    MlKitException.UNAVAILABLE
                )
            }
            "[${options.sourceLanguage}→${options.targetLanguage}] $text"
        }

        override fun downloadModelIfNeeded(): Task<Void?> =
            downloadModelIfNeeded(DownloadConditions.Builder().build())

        // This stub passes the conditions on but never checks them, so both models are recorded at
        // once; ML Kit's download waits until the conditions are met.
        override fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void?> =
            Tasks.whenAll(models.map { manager.download(it, conditions) })
                .onSuccessTask(RemoteModelManager.worker) { Tasks.forResult<Void?>(null) }

        override fun close() = Unit
    }
}
