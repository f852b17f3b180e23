/*
 * Renders one of two SearchBar composables with a captured change callback, active flag, text and
 * changed mask: kind 0 calls DialogStoreComponentKt.SearchBar and any other kind calls
 * LocalPickerComponentKt.SearchBar. The constructor stores the same four values whatever the kind,
 * so only kind decides which component is used.
 */
package taldeto.fast.feature.store.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.plugin.ComposableSingletons$LocalPickerComponentKt;
import taldeto.fast.plugin.LocalPickerComponentKt;

public final class StoreDialogComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  /**
   * Passed unchanged to whichever SearchBar runs; this class never calls it itself.
   */
  public final Function1 onChange;
  public final boolean active;
  public final String text;
  public final int changed;

  public StoreDialogComposable(Function1 onChange, boolean active, String text, int changed, int kind) {
    this.kind = kind;
    switch (kind) {
      case 1:
        {
          ComposableLambdaImpl singleton = ComposableSingletons$LocalPickerComponentKt.lambda1;
          this.onChange = onChange;
          this.active = active;
          this.text = text;
          this.changed = changed;
          return;
        }
      default:
        {
          ComposableLambdaImpl singleton = ComposableSingletons$DialogStoreComponentKt.lambda1;
          this.onChange = onChange;
          this.active = active;
          this.text = text;
          this.changed = changed;
          return;
        }
    }
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Unit unit = Unit.INSTANCE;
    String text = this.text;
    boolean active = this.active;
    Function1 onChange = this.onChange;
    // Both arguments are cast, so a non-Composer first argument or a null or non-Integer second
    // argument throws. The second value is not read otherwise: the stored changed mask, with its
    // low bit set, is what reaches updateChangedFlags.
    Composer composer = (Composer) composerArg;
    ((Integer) changedArg).getClass();
    switch (kind) {
      case 0:
        {
          ComposableLambdaImpl singleton = ComposableSingletons$DialogStoreComponentKt.lambda1;
          DialogStoreComponentKt.SearchBar(onChange, active, text, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
          return unit;
        }
      default:
        {
          ComposableLambdaImpl singleton = ComposableSingletons$LocalPickerComponentKt.lambda1;
          LocalPickerComponentKt.SearchBar(onChange, active, text, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
          return unit;
        }
    }
  }
}
