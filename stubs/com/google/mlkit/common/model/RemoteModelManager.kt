// Stand-in for ML Kit's RemoteModelManager. The registry serves com.google.mlkit:common but not the
// translate and language-id artifacts whose model plugins it dispatches to, and their models come
// from Google's servers at run time. This stand-in fetches nothing: download() only records the
// model as present, as an empty marker file under <filesDir>/mlkit_models/<model class>/, and
// delete removes the record. That is the downloaded-model state the app's model page lists and
// changes. The records hold no model data, so nothing built on them can translate (see Translator).
package com.google.mlkit.common.model

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class RemoteModelManager private constructor() {

    private fun folder(kind: Class<*>): File {
        // ML Kit finds its context by itself (its init provider); the stand-in asks the process
        // for its Application.
        val context = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
        return File(context.filesDir, "mlkit_models/${kind.simpleName}")
    }

    private fun marker(model: RemoteModel) = File(folder(model.javaClass), model.modelName)

    /** Records the model as downloaded; the conditions are not checked. */
    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void?> = Tasks.call(worker) {
        val file = marker(model)
        file.parentFile?.mkdirs()
        file.createNewFile()
        null
    }

    fun deleteDownloadedModel(model: RemoteModel): Task<Void?> = Tasks.call(worker) {
        marker(model).delete()
        null
    }

    fun isModelDownloaded(model: RemoteModel): Task<Boolean> = Tasks.call(worker) { isRecorded(model) }

    /** Whether the model is recorded, read on the calling thread. */
    internal fun isRecorded(model: RemoteModel): Boolean = marker(model).exists()

    fun <T : RemoteModel> getDownloadedModels(kind: Class<T>): Task<Set<T>> = Tasks.call(worker) {
        val names = folder(kind).list()?.sorted().orEmpty()
        val make = kind.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        names.map { make.newInstance(it) }.toSet()
    }

    companion object {
        private val instance = RemoteModelManager()

        /** The stand-in's tasks run one at a time on one background thread. */
        @JvmStatic
        val worker: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "mlkit-stand-in").apply { isDaemon = true } }

        @JvmStatic
        fun getInstance(): RemoteModelManager = instance
    }
}
