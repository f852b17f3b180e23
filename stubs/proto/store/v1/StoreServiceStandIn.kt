// Stand-in for the backend's proto.store.v1.StoreService (the plugin store), served by
// backend.BackendStandIn: its own small plugin catalogue, filtered by type, searched and paged
// per request.
package proto.store.v1

import backend.BackendStandIn
import com.google.protobuf.Message
import com.google.protobuf.util.JsonFormat

object StoreServiceStandIn {
    private const val SERVICE = "proto.store.v1.StoreService"

    /** Type key, Chinese and English name. */
    private val types = listOf(
        Triple("deeplink", "链接", "Link"),
        Triple("open_app", "打开应用", "Open app"),
        Triple("action_send", "分享", "Share"),
        Triple("process_text", "文本处理", "Text processing"),
    )

    /** Apps with their store entries, in store order (proto JSON of PluginDetail). */
    private const val CATALOGUE = """{"plugins": [
  {"plugin": {"appName": "Chrome", "packageName": "com.android.chrome", "categories": ["search"]},
   "deeplinks": [
    {"id": "google_search", "name": "Google search", "briefName": "Google", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://www.google.com/search?q=selected_text", "presetGroups": ["Search"]},
    {"id": "duckduckgo_search", "name": "DuckDuckGo search", "briefName": "DuckDuckGo", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://duckduckgo.com/?q=selected_text"},
    {"id": "bing_search", "name": "Bing search", "briefName": "Bing", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://www.bing.com/search?q=selected_text"}]},
  {"plugin": {"appName": "Wikipedia", "packageName": "org.wikipedia", "categories": ["reference"]},
   "deeplinks": [
    {"id": "wikipedia_search", "name": "Wikipedia search", "briefName": "Wikipedia", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://en.wikipedia.org/w/index.php?search=selected_text", "presetGroups": ["Search"]}]},
  {"plugin": {"appName": "YouTube", "packageName": "com.google.android.youtube", "categories": ["video"]},
   "deeplinks": [
    {"id": "youtube_search", "name": "YouTube search", "briefName": "YouTube", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://www.youtube.com/results?search_query=selected_text", "openWithApp": "com.google.android.youtube"},
    {"id": "youtube_open", "name": "Open YouTube", "type": "open_app"}]},
  {"plugin": {"appName": "Google Maps", "packageName": "com.google.android.apps.maps", "categories": ["travel"]},
   "deeplinks": [
    {"id": "maps_search", "name": "Search on the map", "briefName": "Maps", "type": "deeplink", "typeIcon": "default",
     "deeplink": "geo:0,0?q=selected_text", "presetGroups": ["Tools"]}]},
  {"plugin": {"appName": "Google Translate", "packageName": "com.google.android.apps.translate", "categories": ["tools"]},
   "deeplinks": [
    {"id": "translate_text", "name": "Translate", "type": "process_text", "presetGroups": ["Tools"]},
    {"id": "translate_share", "name": "Share to Translate", "type": "action_send"}]},
  {"plugin": {"appName": "GitHub", "packageName": "com.github.android", "categories": ["developer"]},
   "deeplinks": [
    {"id": "github_search", "name": "GitHub search", "briefName": "GitHub", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://github.com/search?q=selected_text"}]},
  {"plugin": {"appName": "Reddit", "packageName": "com.reddit.frontpage", "categories": ["social"]},
   "deeplinks": [
    {"id": "reddit_search", "name": "Reddit search", "briefName": "Reddit", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://www.reddit.com/search/?q=selected_text"}]},
  {"plugin": {"appName": "Spotify", "packageName": "com.spotify.music", "categories": ["music"]},
   "deeplinks": [
    {"id": "spotify_search", "name": "Spotify search", "briefName": "Spotify", "type": "deeplink", "typeIcon": "default",
     "deeplink": "spotify:search:selected_text", "openWithApp": "com.spotify.music"}]},
  {"plugin": {"appName": "Amazon Shopping", "packageName": "com.amazon.mShop.android.shopping", "categories": ["shopping"]},
   "deeplinks": [
    {"id": "amazon_search", "name": "Amazon search", "briefName": "Amazon", "type": "deeplink", "typeIcon": "default",
     "deeplink": "https://www.amazon.com/s?k=selected_text"}]},
  {"plugin": {"appName": "Gmail", "packageName": "com.google.android.gm", "categories": ["communication"]},
   "deeplinks": [
    {"id": "gmail_share", "name": "Send by Gmail", "type": "action_send"}]},
  {"plugin": {"appName": "Keep Notes", "packageName": "com.google.android.keep", "categories": ["productivity"]},
   "deeplinks": [
    {"id": "keep_share", "name": "Save to Keep", "type": "action_send", "presetGroups": ["Tools"]}]},
  {"plugin": {"appName": "Settings", "packageName": "com.android.settings", "categories": ["tools"]},
   "deeplinks": [
    {"id": "settings_open", "name": "Open settings", "type": "open_app"}]}
]}"""

    val catalogue: List<Service.PluginDetail> by lazy {
        Service.GetPresetPluginsResponse.newBuilder().also { JsonFormat.parser().merge(CATALOGUE, it) }.build().pluginsList
    }

    fun install(backend: BackendStandIn) {
        backend.route("$SERVICE/GetPluginTypes") { getPluginTypes() }
        backend.route("$SERVICE/LoadMorePlugins") { body ->
            loadMorePlugins(parse(body, Service.LoadMorePluginsRequest.newBuilder()))
        }
        backend.route("$SERVICE/GetPresetPlugins") { getPresetPlugins() }
    }

    private fun getPluginTypes(): String = print(
        Service.GetPluginTypesResponse.newBuilder().addAllPluginTypes(types.map { (key, zh, en) ->
            Service.PluginTypeInfo.newBuilder().setPluginType(key).setNameZh(zh).setNameEn(en).build()
        }).build()
    )

    /**
     * Keeps the entries of the asked type whose name, short name, app name or package contains the
     * search term (ignoring case), drops apps left with none, and returns the page
     * [offset, offset + limit) of the apps.
     */
    fun loadMorePlugins(request: Service.LoadMorePluginsRequest): String {
        val term = request.searchTerm.trim()
        val matching = catalogue.mapNotNull { detail ->
            val app = detail.plugin
            val deeplinks = detail.deeplinksList.filter { link ->
                (request.pluginType.isEmpty() || link.type.equals(request.pluginType, ignoreCase = true)) &&
                    (term.isEmpty() || listOf(link.name, link.briefName, app.appName, app.packageName)
                        .any { it.contains(term, ignoreCase = true) })
            }
            if (deeplinks.isEmpty()) null else detail.toBuilder().clearDeeplinks().addAllDeeplinks(deeplinks).build()
        }
        val offset = request.offset.coerceIn(0, matching.size)
        val limit = if (request.limit > 0) request.limit else matching.size
        val page = matching.subList(offset, (offset + limit).coerceAtMost(matching.size))
        val next = offset + page.size
        return print(
            Service.LoadMorePluginsResponse.newBuilder()
                .addAllPlugins(page)
                .setTotalCount(matching.size)
                .setNextOffset(next)
                .setHasMore(next < matching.size)
                .build()
        )
    }

    /** The entries that name preset groups, with their apps. */
    private fun getPresetPlugins(): String = print(
        Service.GetPresetPluginsResponse.newBuilder().addAllPlugins(catalogue.mapNotNull { detail ->
            val presets = detail.deeplinksList.filter { it.presetGroupsCount > 0 }
            if (presets.isEmpty()) null else detail.toBuilder().clearDeeplinks().addAllDeeplinks(presets).build()
        }).build()
    )

    private fun <B : Message.Builder> parse(body: String, builder: B): Service.LoadMorePluginsRequest {
        JsonFormat.parser().ignoringUnknownFields().merge(body.ifBlank { "{}" }, builder)
        return builder.build() as Service.LoadMorePluginsRequest
    }

    private fun print(message: Message): String = JsonFormat.printer().print(message)
}
