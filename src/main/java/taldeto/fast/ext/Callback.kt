/*
 * Success-or-failure listener to which launchApp reports each launch attempt's outcome.
 */
package taldeto.fast.ext

interface Callback {
    fun onSuccess()
    fun onFailure()
}
