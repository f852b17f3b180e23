/*
 * Holds one mutable, process-wide channel value that starts as OFFICIAL_WEBSITE.
 */
package taldeto.android.util

object ChannelUtil {
    var channel = Channel.OFFICIAL_WEBSITE
}
