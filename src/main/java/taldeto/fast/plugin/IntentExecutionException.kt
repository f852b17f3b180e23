/*
 * Exception type carrying a message and an optional cause that defaults to null.
 */
package taldeto.fast.plugin

class IntentExecutionException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
