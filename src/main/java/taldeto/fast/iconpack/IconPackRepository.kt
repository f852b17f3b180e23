/*
 * Finds installed icon packs by querying a fixed list of launcher-theme intent actions, and loads
 * one pack's appfilter mappings, with all package-manager work done on the IO dispatcher.
 * loadInstalledIconPacks builds one info record per package, sorted by label. loadIconPackEntries
 * reads the pack's resources and parses xml/appfilter, falling back to assets/appfilter.xml. It
 * then keeps only mappings whose target package is installed. Filtered results are cached per pack
 * in entriesCache. The installed-package set is computed once and reused by later loads, and
 * nothing here clears either.
 */
package taldeto.fast.iconpack

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Xml
import taldeto.android.logger.info
import taldeto.android.logger.warn
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IconPackRepository(
    context: Context,
    private val packageManager: PackageManager = context.packageManager
) {
    /**
     * Keyed by icon pack package name and concurrent because loads run on IO threads. Two
     * overlapping loads of the same pack may both parse it, and the later write wins.
     */
    internal val entriesCache = ConcurrentHashMap<String, IconPackEntries>()
    /**
     * Null means not yet computed. A failed query stores an empty set, which filters out every
     * mapping in later loads.
     */
    private val installedPackageNames = AtomicReference<Set<String>?>(null)

    suspend fun loadInstalledIconPacks(): List<IconPackInfo> = withContext(Dispatchers.IO) {
        // 同一包名只保留首次解析到的条目
        val packs = LinkedHashMap<String, IconPackInfo>()
        for (action in iconPackActions) {
            // Several actions can match the same package. The containsKey check keeps the first
            // match, in iconPackActions order.
            val resolveInfos = packageManager.queryIntentActivities(Intent(action), PackageManager.MATCH_ALL)
            for (resolveInfo in resolveInfos) {
                val activityInfo = resolveInfo.activityInfo ?: continue
                val packageName = activityInfo.packageName
                if (packs.containsKey(packageName)) continue
                val label = activityInfo.loadLabel(packageManager)?.toString().orEmpty()
                val icon = activityInfo.loadIcon(packageManager)
                // API 33+ 使用 PackageInfoFlags 重载
                val packageInfo = runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.getPackageInfo(
                            packageName,
                            PackageManager.PackageInfoFlags.of(0L)
                        )
                    } else {
                        packageManager.getPackageInfo(packageName, 0)
                    }
                }.getOrNull()
                packs[packageName] = IconPackInfo(
                    packageName = packageName,
                    label = label.ifEmpty { packageName },
                    previewIcon = icon,
                    versionName = packageInfo?.versionName,
                    versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo?.longVersionCode
                    } else {
                        packageInfo?.versionCode?.toLong()
                    }
                )
            }
        }
        // Sorting by lowercase label is case-insensitive, so "alpha" comes before "Beta".
        packs.values.sortedBy { it.label.lowercase() }
    }

    internal suspend fun loadIconPackEntries(packageName: String): IconPackEntries? = withContext(Dispatchers.IO) {
        // A cache hit returns the already filtered entries without touching the package manager.
        entriesCache[packageName]?.let { return@withContext it }

        // When the resources can't be read, null is returned and nothing is cached, so the next
        // call retries.
        val resources = runCatching { packageManager.getResourcesForApplication(packageName) }
            .onFailure { warn(message = "load icon pack resources failed: ${it.message}", tag = "IconPackRepository") }
            .getOrNull()
            ?: return@withContext null

        // 优先解析 xml/appfilter，资源打开失败时回退到 assets/appfilter.xml
        val parsed = run {
            val id = resources.getIdentifier("appfilter", "xml", packageName)
            // getIdentifier returns 0 when the pack has no xml/appfilter resource.
            if (id != 0) {
                // On success, return@run exits with the parse result and use closes the parser. On
                // failure, control falls through to the assets file.
                runCatching { resources.getXml(id) }
                    .onSuccess { xmlParser -> return@run xmlParser.use(IconPackParser::parseAppFilter) }
                    .onFailure { warn(message = "parse xml/appfilter failed: ${it.message}", tag = "IconPackRepository") }
            }

            runCatching { resources.assets.open("appfilter.xml") }
                .onFailure { info(message = "assets appfilter missing for $packageName", tag = "IconPackRepository") }
                .getOrNull()
                ?.use { inputStream ->
                    val parser = Xml.newPullParser()
                    // A null encoding lets the pull parser detect it from the XML itself.
                    parser.setInput(inputStream, null)
                    IconPackParser.parseAppFilter(parser)
                }
        } ?: return@withContext null

        val validPackages = installedPackageNames.get() ?: runCatching {
            val installedApplications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0))
            } else {
                packageManager.getInstalledApplications(0)
            }
            installedApplications.mapNotNull { it.packageName }
        }.getOrDefault(emptyList()).toSet().also { installedPackageNames.set(it) }

        IconPackEntries(
            componentToDrawable = parsed.componentToDrawable.filterKeys { component ->
                component.substringBefore('/', component) in validPackages
            },
            packageToDrawable = parsed.packageToDrawable.filterKeys { it in validPackages }
        ).also { entriesCache[packageName] = it }
    }

    private companion object {
        /**
         * List order decides which action's match is kept for a package.
         */
        val iconPackActions = listOf(
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.WALLPAPER",
            "com.novalauncher.THEME",
            "com.anddoes.launcher.THEME",
            "com.dlto.atom.launcher.THEME",
            "android.intent.action.PICK_ICON"
        )
    }
}
