/*
 * Progress, success or failure of a request; Handing carries a progress message.
 */
package taldeto.fast.feature.floatbar.aifeatures

sealed class Result<out R> {
    data class Handing(val message: String) : Result<Nothing>()
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
