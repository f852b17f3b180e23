// Stand-in for ML Kit's LanguageIdentifier (com.google.mlkit:language-id, not served by the
// registry). Identifying a language needs ML Kit's model, which it does not have, so every text
// gets ML Kit's own answer for "no language identified": UNDETERMINED_LANGUAGE_TAG ("und").
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.RemoteModelManager
import java.io.Closeable

class LanguageIdentifier internal constructor() : Closeable {
    fun identifyLanguage(text: String): Task<String> =
        Tasks.call(RemoteModelManager.worker) { UNDETERMINED_LANGUAGE_TAG }

    override fun close() = Unit

    companion object {
        const val UNDETERMINED_LANGUAGE_TAG = "und"
    }
}
