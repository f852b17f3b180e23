/*
 * When it is created, the view model runs a one-time preset-plugin setup for a new user. The
 * isAutoInstall flag in AutoInstallKv, which defaults to true, gates a coroutine that clears the
 * flag and requests preset plugins from the store service. A successful response goes to
 * CustomizePresetCallback with code 0, and a failure goes to it with code 1. loading is raised
 * before the request so the UI can watch progress through isLoading.
 */
package taldeto.fast.feature.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.connectrpc.ResponseMessage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import proto.store.v1.Service
import proto.store.v1.StoreServiceClient

import taldeto.android.logger.info
import taldeto.android.net.util.getClient
import taldeto.android.net.util.getHost
import taldeto.android.net.util.getService
import taldeto.fast.kv.PluginsManagerV2

class CustomizeViewModel : ViewModel() {
    val pluginsManager = PluginsManagerV2.instance
    internal val loading = MutableStateFlow(false)

    val isLoading = loading.asStateFlow()

    val storeClient = getService(getClient(getHost()), StoreServiceClient::class.java)

    init {
        if (AutoInstallKv.instance.getBoolean("isAutoInstall", true)) {
            viewModelScope.launch {
                info("Auto install plugins for new user", "CustomizeViewModel")
                loading.value = true

                // The flag is cleared before the request is sent, so a failed or interrupted
                // request is not tried again the next time the view model is created.
                AutoInstallKv.instance.putBoolean("isAutoInstall", false)

                val response = storeClient
                    .getPresetPlugins(Service.GetPresetPluginsRequest.newBuilder().build())
                if (response is ResponseMessage.Success<*>) {
                    // 安装所有预设插件
                    CustomizePresetCallback(this@CustomizeViewModel, 0).invoke(response)
                    loading.value = false
                }
                response.failure(CustomizePresetCallback(this@CustomizeViewModel, 1))
            }
        }
    }
}
