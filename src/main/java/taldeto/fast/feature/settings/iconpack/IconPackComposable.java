/*
 * Re-renders IconPackPickerContent with the padding and IconPackViewModel captured at
 * construction; kind 0 and every other kind make the same call with the same arguments. The
 * Composer comes from invoke's first argument. The changed mask comes from the constructor and has
 * its low bit set before updateChangedFlags.
 */
package taldeto.fast.feature.settings.iconpack;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconPackComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final PaddingValues padding;
  public final IconPackViewModel viewModel;
  public final int changed;

  public IconPackComposable(PaddingValues paddingValues, IconPackViewModel iconPackViewModel, int changed, int kind) {
    this.kind = kind;
    this.padding = paddingValues;
    this.viewModel = iconPackViewModel;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    // The second argument must be an Integer, because the cast and unboxing throw on null or on
    // another type, but its value is not used.
    Composer composer = (Composer) composerArg;
    ((Integer) changedArg).intValue();
    switch (kind) {
      case 0:
        {
          int flags = changed;
          PaddingValues paddingValues = padding;
          IconPackViewModel iconPackViewModel = viewModel;
          IconPackPickerActivityKt.IconPackPickerContent(
              paddingValues, iconPackViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
          return Unit.INSTANCE;
        }
      default:
        {
          int flags = changed;
          PaddingValues paddingValues = padding;
          IconPackViewModel iconPackViewModel = viewModel;
          IconPackPickerActivityKt.IconPackPickerContent(
              paddingValues, iconPackViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
          return Unit.INSTANCE;
        }
    }
  }
}
