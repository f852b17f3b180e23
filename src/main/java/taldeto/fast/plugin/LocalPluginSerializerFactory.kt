/*
 * Builds, on each call, a kotlinx.serialization SealedClassSerializer for LocalPlugin covering
 * eight subclasses. The file-level suppression and opt-in let it reach that library-internal
 * constructor. The factory is a no-argument function returning Any, so callers must cast the
 * result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package taldeto.fast.plugin

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

// Creates the sealed class serializer for LocalPlugin and its subclasses.
internal class LocalPluginSerializerFactory private constructor() : () -> Any {
    /**
     * The class array and the serializer array are matched by position, so a new subclass goes at
     * the same index in both. The last, empty array holds class annotations.
     */
    override fun invoke(): Any = SealedClassSerializer(
        "taldeto.fast.plugin.LocalPlugin",
        LocalPlugin::class,
        arrayOf(
            LocalPlugin.ActionPlugin::class,
            LocalPlugin.ActionSendPlugin::class,
            LocalPlugin.DeeplinkPlugin::class,
            LocalPlugin.ImageProcessPlugin::class,
            LocalPlugin.OpenAppPlugin::class,
            LocalPlugin.ProcessTextPlugin::class,
            LocalPlugin.ScreenshotQAPlugin::class,
            LocalPlugin.WebhookPlugin::class
        ),
        arrayOf(
            LocalPlugin.ActionPlugin.serializer(),
            LocalPlugin.ActionSendPlugin.serializer(),
            LocalPlugin.DeeplinkPlugin.serializer(),
            LocalPlugin.ImageProcessPlugin.serializer(),
            LocalPlugin.OpenAppPlugin.serializer(),
            LocalPlugin.ProcessTextPlugin.serializer(),
            LocalPlugin.ScreenshotQAPlugin.serializer(),
            LocalPlugin.WebhookPlugin.serializer()
        ),
        emptyArray()
    )

    companion object {
        val instance = LocalPluginSerializerFactory()
    }
}
