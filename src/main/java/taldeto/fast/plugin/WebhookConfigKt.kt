@file:JvmName("WebhookConfigKt")

package taldeto.fast.plugin

/** True when every non-optional fixed param has a non-empty value. */
fun WebhookConfig.hasRequiredValues(): Boolean = fixedParams.all { it.optional || !it.value.isNullOrEmpty() }
