/*
 * Holds the PostHog key, optional host, device-id identity flag and an extra config block for
 * PostHogAnalyticsSink.
 */
package taldeto.android.analytics

import com.posthog.android.PostHogAndroidConfig

public data class PostHogOptions(
    val apiKey: String,
    val host: String? = null,
    val useDeviceIdAsDistinctId: Boolean = true,
    val configure: PostHogAndroidConfig.() -> Unit = {},
)
