/*
 * Zero-argument callback that forwards to a wrapped Function0 and returns Unit. Every kind,
 * whether 0, 1, 2 or any other value, runs the same single delegate call, so kind does not change
 * behavior.
 */
package taldeto.fast.feature.store.fullpage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingCallback implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final Function0 delegate;

  public DelegatingCallback(int kind, Function0 function0) {
    this.kind = kind;
    this.delegate = function0;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        this.delegate.invoke();
        return Unit.INSTANCE;
      case 1:
        this.delegate.invoke();
        return Unit.INSTANCE;
      case 2:
        this.delegate.invoke();
        return Unit.INSTANCE;
      default:
        this.delegate.invoke();
        return Unit.INSTANCE;
    }
  }
}
