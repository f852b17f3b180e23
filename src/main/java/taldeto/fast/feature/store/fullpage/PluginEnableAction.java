/*
 * Calls the toggle callback with the captured plugin and a fixed state chosen by kind: 0 passes
 * false and any other kind passes true. The callback's own return value is discarded and Unit is
 * returned.
 */
package taldeto.fast.feature.store.fullpage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.plugin.LocalPlugin;

public final class PluginEnableAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final Function2 onToggle;
  public final LocalPlugin plugin;

  public PluginEnableAction(Function2 onToggle, LocalPlugin localPlugin, int kind) {
    this.kind = kind;
    this.onToggle = onToggle;
    this.plugin = localPlugin;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        {
          Boolean enabled = Boolean.FALSE;
          this.onToggle.invoke(this.plugin, enabled);
          return Unit.INSTANCE;
        }
      default:
        {
          Boolean enabled = Boolean.TRUE;
          this.onToggle.invoke(this.plugin, enabled);
          return Unit.INSTANCE;
        }
    }
  }
}
