/*
 * Re-renders a store screen from a PluginStoreViewModel and a ManuallyViewModel captured at
 * construction: kind 0 calls FullPageStoreComponent and any other kind calls StoreComponent. Both
 * get the invoke-time Composer and the stored changed mask, with its low bit set, through
 * updateChangedFlags.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final PluginStoreViewModel storeViewModel;
  public final ManuallyViewModel manuallyViewModel;
  public final int changed;

  public StoreComposable(PluginStoreViewModel pluginStoreViewModel, ManuallyViewModel manuallyViewModel, int changed, int kind) {
    this.kind = kind;
    this.storeViewModel = pluginStoreViewModel;
    this.manuallyViewModel = manuallyViewModel;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    // The second argument is only cast and unboxed, so it must be a non-null Integer. The mask
    // actually forwarded is the one stored by the constructor.
    Composer composer = (Composer) composerArg;
    ((Integer) changedArg).intValue();
    switch (kind) {
      case 0:
        {
          int flags = changed;
          PluginStoreViewModel pluginStoreViewModel = storeViewModel;
          ManuallyViewModel manuallyViewModel = this.manuallyViewModel;
          StoreComponentKt.FullPageStoreComponent(pluginStoreViewModel, manuallyViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
          return Unit.INSTANCE;
        }
      default:
        {
          int flags = changed;
          PluginStoreViewModel pluginStoreViewModel = storeViewModel;
          ManuallyViewModel manuallyViewModel = this.manuallyViewModel;
          StoreComponentKt.StoreComponent(pluginStoreViewModel, manuallyViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
          return Unit.INSTANCE;
        }
    }
  }
}
