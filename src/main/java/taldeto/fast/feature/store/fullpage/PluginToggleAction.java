/*
 * Calls the toggle callback with the captured plugin and the negation of the enabled flag captured
 * at construction, for every kind. Because the flag is fixed when the object is built, an instance
 * built with enabled true passes false on every call until a new instance carries the updated
 * flag.
 */
package taldeto.fast.feature.store.fullpage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.plugin.LocalPlugin;

public final class PluginToggleAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final Function2 onToggle;
  public final LocalPlugin plugin;
  public final boolean enabled;

  public PluginToggleAction(Function2 onToggle, LocalPlugin localPlugin, boolean enabled, int kind) {
    this.kind = kind;
    this.onToggle = onToggle;
    this.plugin = localPlugin;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        {
          Boolean toggled = !this.enabled;
          this.onToggle.invoke(this.plugin, toggled);
          return Unit.INSTANCE;
        }
      default:
        {
          Boolean toggled = !this.enabled;
          this.onToggle.invoke(this.plugin, toggled);
          return Unit.INSTANCE;
        }
    }
  }
}
