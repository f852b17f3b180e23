// Stand-in for ML Kit's Translation entry point (com.google.mlkit:translate, not served by the
// registry). The translators it hands out cannot translate (see Translator here); tests may install
// a translation function in testTranslateFunction, which then stands in for the models.
package com.google.mlkit.nl.translate

import androidx.annotation.VisibleForTesting
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager

object Translation {
    /** Test-only: (source, target, text) -> translation, used in place of the models. */
    @VisibleForTesting
    @JvmStatic
    @Volatile
    var testTranslateFunction: ((String, String, String) -> String)? = null

    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = StandInTranslator(options)

    private class StandInTranslator(private val options: TranslatorOptions) : Translator {
        private val manager = RemoteModelManager.getInstance()
        private val models = listOf(options.sourceLanguage, options.targetLanguage)
            .map { TranslateRemoteModel.Builder(it).build() }

        override fun translate(text: String): Task<String> = Tasks.call(RemoteModelManager.worker) {
            val missing = models.filterNot { manager.isRecorded(it) }
            val function = testTranslateFunction
            if (missing.isNotEmpty() || function == null) {
                throw MlKitException(
                    "Translation model not available: ${options.sourceLanguage} -> ${options.targetLanguage}",
                    MlKitException.UNAVAILABLE
                )
            }
            function(options.sourceLanguage, options.targetLanguage, text)
        }

        override fun downloadModelIfNeeded(): Task<Void?> =
            downloadModelIfNeeded(DownloadConditions.Builder().build())

        override fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void?> =
            Tasks.whenAll(models.map { manager.download(it, conditions) })
                .onSuccessTask(RemoteModelManager.worker) { Tasks.forResult<Void?>(null) }

        override fun close() = Unit
    }
}
