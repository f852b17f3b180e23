/*
 * Handles the result of a preset plugin request. Kind 0 takes a successful response, regroups its
 * plugins by the preset group names on their deeplinks, saves these groups as the selected plugins
 * and sends a plugin change event. Any other kind takes a failure, logs it and shows a toast. Both
 * paths end by clearing the view model's loading flag.
 */
package taldeto.fast.feature.main

import com.connectrpc.ResponseMessage
import proto.store.v1.Service
import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.getString
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.store.base.toLocalPlugin
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins

class CustomizePresetCallback(
    val viewModel: CustomizeViewModel,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (kind) {
            // Kind 0 expects a Success whose message is a GetPresetPluginsResponse, since both
            // casts throw on any other value.
            0 ->  {
                val result = any as ResponseMessage.Success<*>
                val response = result.message as Service.GetPresetPluginsResponse

                val groups = arrayListOf<LocalPluginGroup>()

                // A plugin is added once per group name on each of its deeplinks, and groups keep
                // first-seen order: plugin A naming x and y, then B naming x, gives x=[A,B] and
                // y=[A].
                response.pluginsList.forEach { plugin ->
                    plugin.deeplinksList.forEach { link ->
                        link?.presetGroupsList?.forEach { groupName ->
                            val group = groups.firstOrNull { it.groupName == groupName }

                            if (group != null) {
                                // The returned group is written back at the index of the old one,
                                // so the group's position in the list does not change.
                                groups[groups.indexOf(group)] = group.copyWithAdd(listOf((plugin to link).toLocalPlugin()))
                            } else {
                                LocalPluginGroup(
                                    groupName = groupName!!,
                                    plugins = arrayListOf((plugin to link).toLocalPlugin())
                                ).apply {
                                    groups.add(this)
                                }
                            }
                        }
                    }
                }

                info("Preset plugins: ${groups.size}", "CustomizeViewModel")

                PluginsManagerV2.saveSelectedPlugins(groups)

                PluginChangedDispatcher.instance.dispatchEvent(Unit)

                viewModel.loading.value = false
            }
            else -> {
                // Any other kind expects a Failure, and an empty string goes into the toast when
                // the cause has no message.
                val error = any as com.connectrpc.ResponseMessage.Failure<*>

                warn("Load customize plugins failed: ${error.cause.message}", "CustomizeViewModel")
                showToast(getString(R.string.text_customize_update_failed, error.cause.message ?: ""))

                viewModel.loading.value = false
            }
        }
    }
}
