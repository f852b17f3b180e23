/*
 * Backs an icon-pack settings screen by exposing read-only flows for the installed pack list, the
 * selected pack, app icon previews, two loading flags and guide progress. Coroutines started in
 * init feed these flows: one mirrors the stored selection into the list, one rebuilds previews
 * when the resolver's selection agrees with the stored one, one copies guide state, and one loads
 * installed packs once. The public methods only write to IconPackPreferences, and the screen sees
 * their effect when those preference flows emit back.
 */
package taldeto.fast.feature.settings.iconpack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

import taldeto.android.util.ContextUtil
import taldeto.android.util.IconUtil
import taldeto.fast.ext.loadUserApps
import taldeto.fast.iconpack.IconPackPreferences
import taldeto.fast.iconpack.IconPackRepository
import taldeto.fast.iconpack.IconPackSelection
import taldeto.fast.iconpack.IconResolver

class IconPackViewModel : ViewModel() {
    private val repository = ContextUtil.application.let { context ->
        IconPackRepository(
            context,
            context.packageManager
        )
    }

    private val _packListState = MutableStateFlow<List<IconPackListItem>>(emptyList())
    val packList = _packListState.asStateFlow()

    private val _refreshingState = MutableStateFlow(false)
    val refreshing = _refreshingState.asStateFlow()

    private val _selectedPackState = MutableStateFlow<String?>(null)
    val selectedPack = _selectedPackState.asStateFlow()

    private val _previewState = MutableStateFlow<List<IconPackPreviewItem>>(emptyList())
    val previews = _previewState.asStateFlow()

    private val _previewingState = MutableStateFlow(false)
    val previewing = _previewingState.asStateFlow()

    private val _guideState = MutableStateFlow(IconPackPreferences.GuideState(false, false, false))
    val guideStateFlow = _guideState.asStateFlow()

    /**
     * Latest preview coroutine; the preview body compares against it by identity, so a replaced
     * job neither publishes results nor clears the previewing flag.
     */
    private var previewJob: Job? = null

    init {
        viewModelScope.launch {
            IconPackPreferences.selectedIconPackFlow.collect { pkg ->
                _selectedPackState.value = pkg
                // Only items whose flag actually changes are copied; if the pack list has not
                // loaded yet this maps an empty list, and the loader at the end of init applies
                // the selection instead.
                _packListState.value = _packListState.value.map { item ->
                    when {
                        item.info.packageName == pkg -> item.copy(isSelected = true)
                        item.isSelected -> item.copy(isSelected = false)
                        else -> item
                    }
                }
            }
        }

        viewModelScope.launch {
            combine(IconResolver.selection, _selectedPackState) { selection, selectedPackage ->
                selection to selectedPackage
            }.collectLatest { (selection, selectedPackage) ->
                val shouldRefresh = when (selection) {
                    // Previews are rebuilt only when both sources agree, e.g. stored null or ""
                    // with SystemDefault, or stored "a.b" with Pack("a.b"); mismatched pairs seen
                    // while a change propagates are skipped.
                    IconPackSelection.SystemDefault -> selectedPackage.isNullOrEmpty()
                    is IconPackSelection.Pack -> selection.packageName == selectedPackage
                }
                if (shouldRefresh) {
                    // The preview runs in viewModelScope rather than in the collector, so
                    // collectLatest does not cancel it and the older job has to be cancelled here.
                    previewJob?.cancel()
                    previewJob = viewModelScope.launch {
                        val job = coroutineContext.job
                        _previewingState.value = true
                        try {
                            val packages = withContext(Dispatchers.IO) {
                                // Apps whose icon resolves to null are left out of the preview
                                // list.
                                loadUserApps().mapNotNull { app ->
                                    IconResolver.resolveDrawable(
                                        packages = listOf(app.packageName),
                                        action = { IconUtil.loadAppIcon(ContextUtil.application, app.packageName) }
                                    )?.let { drawable ->
                                        IconPackPreviewItem(
                                            appName = app.name,
                                            packageName = app.packageName,
                                            drawable = drawable
                                        )
                                    }
                                }
                            }
                            // Only the most recently started preview job may publish its results.
                            if (previewJob === job) {
                                _previewState.value = packages
                            }
                        } finally {
                            // The finally block also runs on cancellation; the identity check
                            // stops a superseded job from clearing the flag its replacement has
                            // just set.
                            if (previewJob === job) {
                                _previewingState.value = false
                            }
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            IconPackPreferences.guideStateFlow.collect { state ->
                _guideState.value = state
            }
        }

        viewModelScope.launch {
            _refreshingState.value = true
            val packages = withContext(Dispatchers.IO) { repository.loadInstalledIconPacks() }
            // The selection is read after the IO load finishes; if the preference has not emitted
            // yet, the first collector later corrects the flags.
            val selected = _selectedPackState.value
            _packListState.value = packages.map { info ->
                IconPackListItem(info, info.packageName == selected)
            }
            _refreshingState.value = false
        }
    }

    /**
     * A null or empty name stores no pack; any other name also marks the guide's select step done.
     */
    fun selectPack(packageName: String?) {
        viewModelScope.launch {
            IconPackPreferences.setSelectedIconPack(packageName)
            if (!packageName.isNullOrEmpty()) {
                IconPackPreferences.setGuideSelectDone()
            }
        }
    }

    fun markGuideInstallDone() {
        viewModelScope.launch {
            IconPackPreferences.setGuideInstallDone()
        }
    }

    fun markGuideSelectDone() {
        viewModelScope.launch {
            IconPackPreferences.setGuideSelectDone()
        }
    }

    fun dismissGuide() {
        viewModelScope.launch {
            IconPackPreferences.setGuideDismissed()
        }
    }

}
