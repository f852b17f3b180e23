/*
 * Provides an empty PostHog configuration callback that leaves the config unchanged.
 */
package taldeto.android.analytics

import com.posthog.android.PostHogAndroidConfig

/** PostHog 的默认配置：不对 [PostHogAndroidConfig] 做额外设置。 */
internal class PostHogConfigLambda : (PostHogAndroidConfig) -> Unit {
    override fun invoke(config: PostHogAndroidConfig) {}
}
