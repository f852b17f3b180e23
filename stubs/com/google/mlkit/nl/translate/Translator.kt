// Stand-in for ML Kit's Translator (com.google.mlkit:translate, not served by the registry). It
// does not translate: translating needs ML Kit's model files, which come from Google at run time.
// downloadModelIfNeeded() records both language models through the stand-in RemoteModelManager;
// translate() then marks the text with the language pair (see Translation), and fails with "model
// not available" while a model is missing.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.mlkit.common.model.DownloadConditions
import java.io.Closeable

interface Translator : Closeable {
    fun translate(text: String): Task<String>

    fun downloadModelIfNeeded(): Task<Void?>

    fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void?>

    override fun close()
}
