/*
 * Resolves app icons through the icon pack chosen in IconPackPreferences, and calls the caller's
 * fallback lambda when no pack is active or nothing matches. The first resolveDrawable call starts
 * background coroutines on the IO dispatcher that run refreshIconPack. refreshIconPack empties the
 * drawable cache, loads the pack's resources and parsed entries, stores them in three atomic
 * references, publishes the result on selection and notifies PluginChangedDispatcher.
 * resolveDrawable reads those references on the caller's thread and caches each drawable it loads,
 * keyed by pack and app package.
 */
package taldeto.fast.iconpack

import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.core.content.res.ResourcesCompat
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import taldeto.android.logger.info
import taldeto.android.logger.warn
import taldeto.android.util.ContextUtil
import taldeto.android.util.newInstance
import taldeto.fast.feature.main.PluginChangedDispatcher

object IconResolver {
    private val packageManager = ContextUtil.application.packageManager
    private val iconPackRepository = IconPackRepository(ContextUtil.application, packageManager)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val initialized = AtomicBoolean(false)
    private val initialSelectionLoaded = AtomicBoolean(false)
    /**
     * Holds at most 120 drawables, keyed as "<pack>:<app package>", so the same app under two
     * packs gets two entries.
     */
    private val drawableCache = LruCache<String, Drawable>(120)
    /**
     * These three references hold state only when all three are set. Each refresh sets them
     * together on success and clears all three on any failure.
     */
    private val currentPackageName = AtomicReference<String?>(null)
    private val currentEntries = AtomicReference<IconPackEntries?>(null)
    private val currentResources = AtomicReference<Resources?>(null)

    /**
     * Stays SystemDefault until a refresh succeeds, and goes back to it when a refresh fails or no
     * pack is chosen.
     */
    private val selectionState = MutableStateFlow<IconPackSelection>(IconPackSelection.SystemDefault)
    val selection: StateFlow<IconPackSelection> = selectionState

    fun resolveDrawable(packages: List<String>, action: () -> Drawable?): Drawable? {
        // Only the first call starts this collector. It refreshes on each distinct preference
        // value, and collectLatest cancels an unfinished refresh when a newer value arrives.
        if (initialized.compareAndSet(false, true)) {
            scope.launch {
                IconPackPreferences.selectedIconPackFlow
                    .distinctUntilChanged()
                    .collectLatest { packageName ->
                        withContext(Dispatchers.IO) {
                            refreshIconPack(packageName)
                        }
                    }
            }
        }

        // A separate one-time refresh for the preference value current at the first call.
        if (initialSelectionLoaded.compareAndSet(false, true)) {
            scope.launch(Dispatchers.IO) {
                val packageName = IconPackPreferences.selectedIconPackFlow.first()
                withContext(Dispatchers.IO) {
                    refreshIconPack(packageName)
                }
            }
        }

        val selectedPackage = currentPackageName.get()
        val entries = currentEntries.get()
        val resources = currentResources.get()
        // Until a refresh has completed, all three are null and every call goes straight to
        // action().
        if (selectedPackage != null && entries != null && resources != null) {
            // Packages are tried in list order and the first one that yields a drawable wins. For
            // example, with ["a", "b"], if "a" has no mapping and "b" maps to "icon_b", "icon_b"
            // is returned.
            packages.forEach { packageName ->
                val cacheKey = "$selectedPackage:$packageName"
                synchronized(drawableCache) {
                    drawableCache[cacheKey]
                }?.let { return it.newInstance(resources) }

                // Fall back to the first component entry that belongs to the package
                val drawableName = entries.packageToDrawable[packageName]
                    ?: entries.componentToDrawable.entries
                        .firstOrNull { (component, _) ->
                            component.startsWith("$packageName/")
                        }
                        ?.value

                // A null or empty name skips to the next package.
                if (!drawableName.isNullOrEmpty()) {
                    val resId = resources.getIdentifier(drawableName, "drawable", selectedPackage)
                    // getIdentifier gives 0 when the pack has no drawable resource of that name.
                    if (resId != 0) {
                        // A failure while loading is swallowed, and the loop moves on to the next
                        // package.
                        runCatching {
                            ResourcesCompat.getDrawable(resources, resId, null)?.mutate()
                        }.getOrNull()?.let { drawable ->
                            synchronized(drawableCache) {
                                drawableCache.put(cacheKey, drawable)
                            }
                            return drawable.newInstance(resources)
                        }
                    }
                }
            }
        }

        // Reached when no pack is active or no listed package matched.
        return action()
    }

    private suspend fun refreshIconPack(packageName: String?) {
        // Clearing first means drawables from the previous pack don't stay in the cache after any
        // switch, including a switch back to the system default.
        synchronized(drawableCache) {
            drawableCache.evictAll()
        }

        // A null or blank name means the system default, so the state is reset.
        val packageName = packageName?.takeIf { it.isNotBlank() } ?: run {
            currentPackageName.set(null)
            currentEntries.set(null)
            currentResources.set(null)
            selectionState.value = IconPackSelection.SystemDefault
            PluginChangedDispatcher.instance.dispatchEvent(Unit)
            return
        }

        // If the pack can't be loaded (for example, it is no longer installed), the parsed entries
        // for it are also dropped from the repository cache.
        val resources = runCatching {
            packageManager.getResourcesForApplication(packageName)
        }.getOrElse {
            "load icon pack resources failed: ${it.message}".warn("IconResolver")

            currentPackageName.set(null)
            currentEntries.set(null)
            currentResources.set(null)
            iconPackRepository.entriesCache.remove(packageName)
            selectionState.value = IconPackSelection.SystemDefault
            PluginChangedDispatcher.instance.dispatchEvent(Unit)
            return
        }

        val entries = withContext(Dispatchers.IO) {
            iconPackRepository.loadIconPackEntries(packageName)
        }
        if (entries == null) {
            "no entries parsed for icon pack $packageName".warn("IconResolver")
            currentPackageName.set(null)
            currentEntries.set(null)
            currentResources.set(null)
            selectionState.value = IconPackSelection.SystemDefault
            PluginChangedDispatcher.instance.dispatchEvent(Unit)
            return
        }

        currentPackageName.set(packageName)
        currentEntries.set(entries)
        currentResources.set(resources)
        // The label falls back to the package name when the lookup fails or gives an empty label.
        val appLabel = runCatching {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0))
                ?.toString()
        }.getOrNull()
        selectionState.value = IconPackSelection.Pack(
            packageName = packageName,
            label = appLabel.takeIf { !it.isNullOrEmpty() } ?: packageName,
        )
        "icon pack applied: ${selectionState.value}".info("IconResolver")
        // Every outcome of a refresh sends this event, so listeners can reload icons either way.
        PluginChangedDispatcher.instance.dispatchEvent(Unit)
    }
}
