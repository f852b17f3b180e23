/*
 * Submits the current text of a MutableState through onSubmit. Only when onSubmit returns true
 * does it clear the text to an empty string and then call onDone.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchClearAction implements Function0 {
  public final Function1 onSubmit;
  public final Function0 onDone;
  public final MutableState text;

  public SearchClearAction(Function1 onSubmit, Function0 onDone, MutableState text) {
    this.onSubmit = onSubmit;
    this.onDone = onDone;
    this.text = text;
  }

  @Override
  public final Object invoke() {
    Function1 onSubmit = this.onSubmit;
    MutableState mutableState = this.text;
    // onSubmit must return a Boolean: a null return throws when unboxed, and false leaves the text
    // unchanged and skips onDone.
    if ((Boolean) onSubmit.invoke((String) mutableState.getValue())) {
      mutableState.setValue("");
      this.onDone.invoke();
    }
    return Unit.INSTANCE;
  }
}
