/*
 * Sends analytics to PostHog: initialize sets up the PostHog Android SDK from the options,
 * optionally identifies the device, and registers default properties, after which send captures
 * events through the same PostHog singleton.
 */
package taldeto.android.analytics

import android.content.Context

import com.posthog.PostHog
import com.posthog.android.PostHogAndroid
import com.posthog.android.PostHogAndroidConfig

import taldeto.android.util.DeviceUtil

public class PostHogAnalyticsSink(
    private val options: PostHogOptions,
) : AnalyticsSink {

    override fun initialize(context: Context, defaultProperties: Map<String, Any?>) {
        // A null or blank host keeps the config's default host.
        val androidConfig = if (options.host.isNullOrBlank()) {
            PostHogAndroidConfig(apiKey = options.apiKey)
        } else {
            PostHogAndroidConfig(apiKey = options.apiKey, host = options.host)
        }
        // Runs after the key and host are set, so the caller's block can override them.
        options.configure(androidConfig)

        PostHogAndroid.setup(context, androidConfig)

        if (options.useDeviceIdAsDistinctId) {
            val deviceId = DeviceUtil.deviceId
            if (deviceId.isNotBlank()) {
                PostHog.identify(distinctId = deviceId)
            }
        }

        defaultProperties.forEach { (key, value) ->
            PostHog.register(key, value ?: return@forEach)
        }
    }

    override fun send(name: String, properties: Map<String, Any?>) {
        PostHog.capture(
            event = name,
            properties = properties.mapNotNull { (key, value) ->
                value?.let { key to it }
            }.toMap().ifEmpty { null },
        )
    }
}
