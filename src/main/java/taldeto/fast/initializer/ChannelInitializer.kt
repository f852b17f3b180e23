/*
 * Sets the app-wide distribution channel to BETA once the baseline services are up, and reports
 * the channel as an analytics event.
 */
package taldeto.fast.initializer

import android.content.Context
import androidx.startup.Initializer
import taldeto.android.analytics.Analytics
import taldeto.android.util.Channel
import taldeto.android.util.ChannelUtil

/**
 * Initialize channel
 */
class ChannelInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(BaselineInitializer::class.java)

    override fun create(context: Context) {
        val targetChannel = Channel.BETA
        ChannelUtil.channel = targetChannel
        // The tracked value is a literal string rather than targetChannel, so the two must be
        // changed together.
        Analytics.track("channel", "channel" to "BETA")
    }
}
