/*
 * Provides the lifecycle, ViewModel store and saved-state registry that Compose content needs when
 * it is hosted outside an Activity. One LifecycleRegistry, ViewModelStore and
 * SavedStateRegistryController are built with the object. create() should be called once before
 * the content is shown; it restores saved state and moves the lifecycle to CREATED. No later
 * events are sent here, and lifecycleRegistry is public so callers can drive them.
 */
package taldeto.android.floatingcompose.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

import taldeto.android.logger.info

/**
 * 为悬浮窗提供生命周期支持的LifecycleOwner
 * 这让Compose组件可以正常使用各种生命周期相关的API
 */
class FloatingWindowLifecycleOwner : LifecycleOwner, 
    ViewModelStoreOwner, SavedStateRegistryOwner {

    val lifecycleRegistry = LifecycleRegistry(this)
    private val _viewModelStore = ViewModelStore()
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    fun create() {
        try {
            // Restore must run while the lifecycle is still INITIALIZED, so it comes before
            // ON_CREATE; null means there is no saved bundle to restore.
            savedStateRegistryController.performRestore(null)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            "FloatingWindow lifecycle created".info(TAG)
        } catch (e: Exception) {
            "Failed to create FloatingWindow lifecycle: ${e.message}".info(TAG)
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val viewModelStore: ViewModelStore
        get() = _viewModelStore

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    companion object {
        private const val TAG = "FloatingWindowLifecycleOwner"
    }
}
