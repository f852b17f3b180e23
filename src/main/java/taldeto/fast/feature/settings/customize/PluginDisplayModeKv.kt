/*
 * Singleton BaseStringKv built with "plugin_display_mode" and "SHOW_BOTH" as its two constructor
 * arguments.
 */
package taldeto.fast.feature.settings.customize

import taldeto.android.storage.BaseStringKv

object PluginDisplayModeKv : BaseStringKv("plugin_display_mode", "SHOW_BOTH")
