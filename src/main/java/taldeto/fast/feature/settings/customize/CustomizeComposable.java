/*
 * Re-invokes one of two composables with arguments captured at construction: kind 0 or 1 calls
 * PluginPageCustomizeSheetContent with the target cast to PluginPageCustomizeViewModel, and any
 * other kind calls IconKt.ResourceIcon with the target cast to Modifier. Both paths pass the
 * stored float, the stored changed mask with its low bit set, and the defaults mask, then return
 * Unit.
 */
package taldeto.fast.feature.settings.customize;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.component.IconKt;

public final class CustomizeComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  /**
   * Typed as Object so one class can carry either a PluginPageCustomizeViewModel or a Modifier; if
   * the object does not match the kind, invoke throws a ClassCastException.
   */
  public final Object target;
  public final float value;
  /**
   * Changed mask captured at construction. invoke ORs in 1 and passes the result through
   * updateChangedFlags instead of using the mask it receives as its second argument.
   */
  public final int changed;
  public final int defaults;

  public CustomizeComposable(Object target, float value, int changed, int defaults, int kind) {
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    ((Integer) changedArg).intValue();
    switch (kind) {
      case 0:
        {
          int flags = changed;
          Object viewModel = target;
          PluginPageCustomizeSheetContentKt
              .PluginPageCustomizeSheetContent(
                  (PluginPageCustomizeViewModel) viewModel,
                  value,
                  composer,
                  RecomposeScopeImplKt.updateChangedFlags(flags | 1),
                  defaults);
          return Unit.INSTANCE;
        }
      case 1:
        {
          int flags = changed;
          Object viewModel = target;
          PluginPageCustomizeSheetContentKt
              .PluginPageCustomizeSheetContent(
                  (PluginPageCustomizeViewModel) viewModel,
                  value,
                  composer,
                  RecomposeScopeImplKt.updateChangedFlags(flags | 1),
                  defaults);
          return Unit.INSTANCE;
        }
      default:
        {
          int flags = changed;
          Object modifier = target;
          IconKt.ResourceIcon(
              (Modifier) modifier,
              value,
              composer,
              RecomposeScopeImplKt.updateChangedFlags(flags | 1),
              defaults);
          return Unit.INSTANCE;
        }
    }
  }
}
