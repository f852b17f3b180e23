/*
 * Builds the Json instance used to read and write LocalPlugin values polymorphically. Each
 * registered subclass is written with a class discriminator so it can be read back as the right
 * concrete type.
 */
package taldeto.fast.util

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import taldeto.fast.plugin.LocalPlugin

val serializersModule = SerializersModule {
    // A LocalPlugin subclass left out of this list fails with a serialization error when handled
    // as LocalPlugin.
    polymorphic(LocalPlugin::class) {
        subclass(LocalPlugin.OpenAppPlugin::class)
        subclass(LocalPlugin.DeeplinkPlugin::class)
        subclass(LocalPlugin.ActionSendPlugin::class)
        subclass(LocalPlugin.ProcessTextPlugin::class)
        subclass(LocalPlugin.WebhookPlugin::class)
        subclass(LocalPlugin.ScreenshotQAPlugin::class)
        subclass(LocalPlugin.ImageProcessPlugin::class)
    }
}

val json = Json { serializersModule = taldeto.fast.util.serializersModule }
