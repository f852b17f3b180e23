/*
 * Base view model for a plugin store screen: it pages store plugins and runs keyword searches
 * through a store RPC client wrapped in requestWithCache, and it exposes the results and loading
 * flags as StateFlows. Subclasses supply loadPlugins and onPluginsLoaded, and loadMore is the
 * paging step that appends results and moves nextOffset forward. init fetches the type-filter
 * options in a child coroutine and calls loadPlugins. selectPluginType resets the paging state and
 * reloads. Each PluginDetail expands into one LocalPlugin per deeplink.
 */
package taldeto.fast.feature.store.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import proto.store.v1.Service
import proto.store.v1.StoreServiceClient
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.android.net.util.getClient
import taldeto.android.net.util.getHost
import taldeto.android.net.util.getService
import taldeto.android.util.ContextUtil
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.feature.store.dialog.requestWithCache
import taldeto.fast.plugin.LocalPlugin

// 从 UserInput 创建自定义插件
internal fun UserInput.toDeeplinkPlugin(): LocalPlugin.DeeplinkPlugin {
    // A random UUID goes into pluginId, so two calls with identical input still give distinct ids;
    // null fields become empty strings.
    return LocalPlugin.DeeplinkPlugin(
        pluginId = "custom_${UUID.randomUUID()}",  // 自定义插件使用 "custom_" 前缀
        pluginName = name.orEmpty(),
        appName = app?.name.orEmpty(),
        appId = app?.packageName.orEmpty(),
        deeplink = this.deeplink.orEmpty(),
        replacement = replacement.orEmpty(),
        categories = categories,
        iconUrl = null,
        specifiedAppId = null
    )
}

// 将 PluginDetail 转换为 LocalPlugin 列表
internal fun List<Service.PluginDetail>.toLocalPlugins() = flatMap { detail ->
    detail.deeplinksList.map { deeplink ->
        (detail to deeplink).toLocalPlugin()
    }
}

abstract class BaseStoreViewModel : ViewModel() {

    /**
     * Each successful loadMore response overwrites this value with that response's totalCount.
     */
    val totalCount = MutableStateFlow(0)
    val totalCountFlow = totalCount.asStateFlow()

    /**
     * Accumulated pages. loadMore assigns a fresh copy instead of mutating the held list, because
     * an in-place mutation would not notify StateFlow collectors.
     */
    val plugins = MutableStateFlow(mutableListOf<LocalPlugin>())
    val pluginsFlow = plugins.asStateFlow()

    val searchResults = MutableStateFlow(mutableListOf<LocalPlugin>())
    val searchResultsFlow = searchResults.asStateFlow()

    val initLoading = MutableStateFlow(false)
    val initLoadingFlow = initLoading.asStateFlow()

    val loadingMore = MutableStateFlow(false)
    val loadingMoreFlow = loadingMore.asStateFlow()

    /**
     * Set true after a successful search, and while it is true loadMore returns at once;
     * selectPluginType is the only shown code that clears it.
     */
    val searchComplete = MutableStateFlow(false)
    val searchCompleteFlow = searchComplete.asStateFlow()

    val searching = MutableStateFlow(false)
    val searchingFlow = searching.asStateFlow()

    val searchQuery = MutableStateFlow("")

    /**
     * Starts with a single "all" option whose value is empty; an empty value means no plugin-type
     * filter is set on requests.
     */
    val pluginTypeOptions = MutableStateFlow(listOf(PluginTypeOption("", getString2(R.string.dialog_plugin_store_filter_all))))
    val pluginTypeOptionsFlow = pluginTypeOptions.asStateFlow()

    val selectedPluginType = MutableStateFlow(pluginTypeOptions.value.first())
    val selectedPluginTypeFlow = selectedPluginType.asStateFlow()

    private val storeClient: StoreServiceClient =
        getService(getClient(getHost()), StoreServiceClient::class.java)

    /**
     * Offset of the next page, taken from the server's nextOffset and reset to 0 by
     * selectPluginType.
     */
    private var nextOffset = 0
    /**
     * Once a response reports hasMore false, loadMore does nothing until selectPluginType sets it
     * back to true.
     */
    private val hasMore = MutableStateFlow(true)
    val hasMoreFlow = hasMore.asStateFlow()

    fun init(activity: AppCompatActivity) {
        val activityReference = WeakReference(activity)
        viewModelScope.launch(Dispatchers.IO) {
            initLoading.value = true
            // The types fetch runs in its own coroutine, so loadPlugins is not held up by it;
            // initLoading turns false as soon as loadPlugins returns, whether or not the types
            // have arrived.
            viewModelScope.launch(Dispatchers.IO) {
                val pluginTypesReq = Service.GetPluginTypesRequest.getDefaultInstance()

                // On failure the error is logged and the existing options and selection stay as
                // they were.
                requestWithCache(pluginTypesReq, Service.GetPluginTypesResponse::class.java) {
                    storeClient.getPluginTypes(pluginTypesReq)
                }.catch { e ->
                    error("Failed to load plugin types: $e", "PluginStoreViewModel")
                }.collect { response ->
                    val options = mutableListOf(
                        PluginTypeOption("", getString2(R.string.dialog_plugin_store_filter_all))
                    ).apply {
                        // The rebuilt list always begins with the "all" option, followed by one
                        // option per server type in response order.
                        response.pluginTypesList.forEach {
                            // Prefer the Chinese name, then the English one, then the raw type key
                            val label = when {
                                it.nameZh.isNotBlank() -> it.nameZh
                                it.nameEn.isNotBlank() -> it.nameEn
                                else -> it.pluginType
                            }
                            add(PluginTypeOption(it.pluginType, label))
                        }
                    }
                    pluginTypeOptions.value = options
                    // Keeps the current selection if its value is still offered; for example, if
                    // "webhook" is selected and the new list lacks it, the selection falls back to
                    // "all".
                    selectedPluginType.value =
                        options.firstOrNull { it.value == selectedPluginType.value.value }
                            ?: options.first()
                }
            }
            loadPlugins()
            initLoading.value = false
        }
    }

    protected abstract fun loadPlugins()
    protected abstract fun onPluginsLoaded()

    fun loadMore() {
        if (searchComplete.value) return
        viewModelScope.launch(Dispatchers.IO) {
            // This check runs inside the coroutine, so a call while a page is loading or after the
            // last page is a no-op.
            if (!hasMore.value || loadingMore.value) return@launch
            loadingMore.update { true }

            // Pages hold 30 items and start at nextOffset.
            val builder =
                Service.LoadMorePluginsRequest.newBuilder().setOffset(nextOffset).setLimit(30)
            val pluginType = selectedPluginType.value.value
            if (pluginType.isNotEmpty()) {
                builder.setPluginType(pluginType)
            }

            // The built request goes to requestWithCache together with a lambda that sends an
            // identical request over RPC.
            requestWithCache(builder.build(), Service.LoadMorePluginsResponse::class.java) {
                storeClient.loadMorePlugins(builder.build())
            }.catch { e ->
                error("Failed to load store plugins: $e", "PluginStoreViewModel")
                // On failure only the loading flag is cleared, so nextOffset and hasMore are
                // unchanged and a later loadMore retries the same page.
                showToast(getString2(R.string.dialog_plugin_store_fetch_failed))
                loadingMore.update { false }
            }.collect { response ->
                totalCount.update { response.totalCount }
                // The list grows by deeplink count, not detail count: 3 details with 2 deeplinks
                // each add 6 plugins.
                val newPlugins = plugins.value.toMutableList().apply {
                    addAll(response.pluginsList.toLocalPlugins())
                }
                this@BaseStoreViewModel.plugins.value = newPlugins
                // The offset comes from the server rather than from the list size, which differs
                // because deeplinks expand.
                nextOffset = response.nextOffset
                hasMore.update { response.hasMore }
                loadingMore.update { false }
                // Called only after the list, offset and flags are updated.
                onPluginsLoaded()
            }
        }
    }

    /**
     * Switches the type filter and pages the store again from the start under the new type.
     */
    fun selectPluginType(option: PluginTypeOption) {
        // Picking the option that is already selected triggers no reload.
        if (option == selectedPluginType.value) return
        selectedPluginType.value = option
        // Clears the list and the paging state, and clears searchComplete so loadMore works again;
        // searchResults is left as it was.
        plugins.value = mutableListOf()
        nextOffset = 0
        hasMore.value = true
        searchComplete.value = false
        loadPlugins()
    }

    fun search() {
        if (searching.value) return
        viewModelScope.launch(Dispatchers.IO) {
            val keyword = searchQuery.value
            // An empty keyword shows a toast and returns before searching is set, so no request is
            // sent.
            if (keyword.isEmpty()) {
                showToast(ContextUtil.getContext().getString(R.string.toast_param_missing))
                return@launch
            }

            searching.value = true
            info("searching plugins: $keyword", "PluginStoreViewModel")

            // A search fetches only the first 10 matches from offset 0; no shown code pages search
            // results.
            val req = Service.LoadMorePluginsRequest.newBuilder()
                .setOffset(0)
                .setLimit(10)
                .setSearchTerm(keyword)
            val pluginType = selectedPluginType.value.value
            if (pluginType.isNotEmpty()) {
                req.setPluginType(pluginType)
            }

            requestWithCache(req.build(), Service.LoadMorePluginsResponse::class.java) {
                storeClient.loadMorePlugins(req.build())
            }.catch { e ->
                error("Failed to search plugins: $e", "PluginStoreViewModel")
                showToast(getString2(R.string.dialog_plugin_store_search_failed))
                // On failure searching is cleared and searchComplete keeps its previous value.
                searching.value = false
            }.collect { response ->
                val searchResult = response.pluginsList.toLocalPlugins().toMutableList()
                // Replaces the earlier results wholesale, and the searchComplete flag set next
                // blocks loadMore.
                searchResults.update { searchResult }
                searchComplete.update { true }
                searching.value = false
            }
        }
    }
}
