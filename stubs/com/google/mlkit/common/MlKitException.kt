// Stand-in for ML Kit's exception type (com.google.mlkit:common, see RemoteModelManager here): the
// error the stand-in's tasks fail with, carrying one of the real codes.
package com.google.mlkit.common

class MlKitException(message: String, val errorCode: Int) : Exception(message) {
    companion object {
        const val NOT_FOUND = 5
        const val UNAVAILABLE = 14
    }
}
