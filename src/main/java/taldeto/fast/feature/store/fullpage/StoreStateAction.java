/*
 * Callback whose target and result depend on kind: 0 calls loadMore on a PluginStoreViewModel and
 * returns Unit, while any other kind reads a Boolean from a State and returns it.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StoreStateAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final Object target;

  public StoreStateAction(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        ((PluginStoreViewModel) this.target).loadMore();
        return Unit.INSTANCE;
      default:
        Boolean bool = (Boolean) (((State) this.target).getValue());
        // getClass() throws a NullPointerException when the State holds null, so this branch never
        // returns null.
        bool.getClass();
        return bool;
    }
  }
}
