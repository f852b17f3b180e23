/*
 * Re-renders AppPicker with the captured show flag, item list, selected list, selection callback
 * and dismiss callback. It also passes the stored changed mask with its low bit set, and the
 * defaults mask. Kind 0 and any other kind make the identical call.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppPickerComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final boolean show;
  public final List items;
  public final List selected;
  public final Function1 onSelect;
  public final Function0 onDismiss;
  public final int changed;
  /**
   * Forwarded unchanged as AppPicker's final argument. It is kept separate from the changed mask,
   * which is the only one that gets its low bit set.
   */
  public final int defaults;

  public AppPickerComposable(boolean show, List items, List selected, Function1 onSelect, Function0 onDismiss, int changed, int defaults, int kind) {
    this.kind = kind;
    this.show = show;
    this.items = items;
    this.selected = selected;
    this.onSelect = onSelect;
    this.onDismiss = onDismiss;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (kind) {
      case 0:
        {
          // The casts sit inside each branch, so a wrong argument type fails the same way
          // whichever kind is set.
          Composer composer = (Composer) composerArg;
          ((Integer) changedArg).getClass();
          AppPickerKt.AppPicker(this.show, this.items, this.selected, this.onSelect, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          ((Integer) changedArg).getClass();
          AppPickerKt.AppPicker(this.show, this.items, this.selected, this.onSelect, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
          return Unit.INSTANCE;
        }
    }
  }
}
