// Stand-in for ML Kit's TranslateRemoteModel (com.google.mlkit:translate, not served by the
// registry; see common/model/RemoteModelManager here): the model of one language, named by its
// language code.
package com.google.mlkit.nl.translate

import com.google.mlkit.common.model.RemoteModel

class TranslateRemoteModel private constructor(val language: String) : RemoteModel(language) {
    class Builder(private val language: String) {
        fun build(): TranslateRemoteModel = TranslateRemoteModel(language)
    }
}
