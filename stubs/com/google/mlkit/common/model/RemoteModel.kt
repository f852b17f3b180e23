// Stand-in for ML Kit's RemoteModel (com.google.mlkit:common, see RemoteModelManager here): a model
// that RemoteModelManager can record as downloaded, named by modelName.
package com.google.mlkit.common.model

abstract class RemoteModel protected constructor(val modelName: String) {
    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as RemoteModel).modelName == modelName

    override fun hashCode(): Int = javaClass.hashCode() * 31 + modelName.hashCode()
}
