/*
 * Re-renders a PluginItem composable for one LocalPlugin with its enabled flag and toggle
 * callback: kind 0 calls the StoreComponentKt version and any other kind calls the
 * LocalPickerComponentKt version. Both receive the invoke-time Composer and the stored changed
 * mask, with its low bit set, through updateChangedFlags.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.plugin.LocalPickerComponentKt;
import taldeto.fast.plugin.LocalPlugin;

public final class PluginComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final LocalPlugin plugin;
  public final boolean enabled;
  /**
   * Passed through to PluginItem. The sibling PluginEnableAction and PluginToggleAction call a
   * callback of this type with a LocalPlugin and a Boolean.
   */
  public final Function2 onToggle;
  public final int changed;

  public PluginComposable(LocalPlugin localPlugin, boolean enabled, Function2 onToggle, int changed, int kind) {
    this.kind = kind;
    this.plugin = localPlugin;
    this.enabled = enabled;
    this.onToggle = onToggle;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    // A null or non-Integer second argument throws on the cast or unboxing; its value is not used
    // otherwise.
    Composer composer = (Composer) composerArg;
    ((Integer) changedArg).intValue();
    switch (kind) {
      case 0:
        {
          int flags = changed;
          LocalPlugin localPlugin = plugin;
          boolean enabled = this.enabled;
          Function2 onToggle = this.onToggle;
          StoreComponentKt.PluginItem(localPlugin, enabled, onToggle, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
          return Unit.INSTANCE;
        }
      default:
        {
          int flags = changed;
          LocalPlugin localPlugin = plugin;
          boolean enabled = this.enabled;
          Function2 onToggle = this.onToggle;
          LocalPickerComponentKt.PluginItem(localPlugin, enabled, onToggle, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
          return Unit.INSTANCE;
        }
    }
  }
}
