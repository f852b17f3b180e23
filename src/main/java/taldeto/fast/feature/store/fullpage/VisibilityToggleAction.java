/*
 * Sets a Boolean MutableState to a fixed value chosen by kind: 0 writes false and any other kind
 * writes true. The current value is ignored, so repeated calls leave the same result.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VisibilityToggleAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final MutableState state;

  public VisibilityToggleAction(MutableState mutableState, int kind) {
    this.kind = kind;
    this.state = mutableState;
  }

  @Override
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    MutableState mutableState = this.state;
    switch (this.kind) {
      case 0:
        {
          mutableState.setValue(Boolean.FALSE);
          return unit;
        }
      default:
        {
          mutableState.setValue(Boolean.TRUE);
          return unit;
        }
    }
  }
}
