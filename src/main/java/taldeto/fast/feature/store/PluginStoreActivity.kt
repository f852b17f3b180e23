/*
 * Shows a plugin store driven by PluginStoreViewModel: onCreate gets the view model, starts the
 * first load and composes a screen that reads its state flows. While loading, only a spinner
 * shows. Otherwise a list is drawn, and its refresh, paging and click callbacks go back to the
 * view model. A non-null detail plugin opens a dialog whose download, install and dismiss actions
 * also call the view model.
 */
package taldeto.fast.feature.store

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import common.PluginList
import pluginstore.PluginDetailState
import pluginstore.PluginStoreViewModel
import java.lang.ref.WeakReference

class PluginStoreActivity : BaseActivity("PluginStoreActivity") {
    /**
     * Declared lateinit, so it must be assigned in onCreate before setContent runs the composables
     * that read it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vm: PluginStoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes, so the collected state survives rotation.
        vm = ViewModelProvider(this)[PluginStoreViewModel::class.java]
        WeakReference(this)
        vm.loadPlugins()
        setContent {
            Scaffold { paddingValues ->
                PluginStoreScreen(this@PluginStoreActivity, paddingValues)
            }
        }
    }

    // 每次回到页面都同步插件状态
    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first onCreate, so this sync follows the initial
        // loadPlugins call on first launch too.
        vm.syncPluginStates()
    }

    companion object {
        @Composable
        fun PluginStoreScreen(
            instance: PluginStoreActivity,
            paddingValues: PaddingValues
        ) {
            Box(
                modifier = Modifier.padding(paddingValues).fillMaxSize()
            ) {
                // collectAsState recomposes this Box whenever a flow emits, so the spinner, list
                // and dialog switch without any manual refresh.
                val isLoading by instance.vm.loadingState.collectAsState()
                val detailState by instance.vm.detailState.collectAsState()

                // The dialog draws alongside the spinner or list rather than replacing them, and
                // stays up until detailState.plugin is null again.
                if (detailState.plugin != null) {
                    instance.ShowPluginDetail(detailState)
                }

                // 根据加载状态更新 UI
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(56.dp),
                        color = MaterialTheme.colorScheme.secondary, // 动画颜色
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                } else {
                    // These flows are collected only in the non-loading branch, so they are not
                    // observed while the spinner is showing.
                    val pluginList by instance.vm.pluginList.collectAsState()
                    val userPluginInfoList by instance.vm.userPluginInfoList.collectAsState()
                    val pluginStates by instance.vm.pluginStates.collectAsState()
                    val isRefreshing by instance.vm.isRefreshing.collectAsState()
                    val hasMorePlugins by instance.vm.hasMorePlugins.collectAsState()

                    PluginList(
                        pluginList = pluginList,
                        userPluginInfoList = userPluginInfoList,
                        pluginStates = pluginStates,
                        isRefreshing = isRefreshing,
                        onRefresh = { instance.vm.loadPlugins(isRefresh = true) }, // 下拉刷新
                        hasMorePlugins = hasMorePlugins,
                        onLoadMore = instance.vm::loadMorePlugins,
                        onPluginClick = { instance.vm.getPluginDetail(it) }, // 将点击事件回调传递给 ViewModel
                    )
                }
            }
        }
    }

    // 插件详情弹窗
    @Composable
    fun ShowPluginDetail(
        detailState: PluginDetailState
    ) {
        Dialog(
            onDismissRequest = { vm.clearPluginState() }
        ) {
            PluginDetailContent(
                plugin = detailState.plugin!!, // 非null断言
                compatibilityResult = detailState.compatibilityResult,
                downloadResult = detailState.downloadResult,
                isDownloading = detailState.isDownloading,
                isDownloaded = detailState.isDownloaded,
                requiresLogin = detailState.requiresLogin,
                onDownload = { pluginId -> vm.downloadPlugin(this@PluginStoreActivity, pluginId) },
                onInstall = { pluginId -> vm.installPlugin(this@PluginStoreActivity, pluginId) },
                onDismiss = { vm.clearPluginState() }
            )
        }
    }
}
