/*
 * Callback bound to a ManuallyViewModel. Kind 0 starts openAppSelector in the view model's scope
 * with DefaultIoScheduler.c as the context. Any other kind resets the form by replacing the input
 * with an empty UserInput and setting submitting to false.
 */
package taldeto.fast.feature.store.fullpage;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import taldeto.fast.feature.store.base.UserInput;

public final class ManuallyAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final ManuallyViewModel viewModel;

  public ManuallyAction(ManuallyViewModel manuallyViewModel, int kind) {
    this.kind = kind;
    this.viewModel = manuallyViewModel;
  }

  @Override
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    ManuallyViewModel manuallyViewModel = this.viewModel;
    switch (this.kind) {
      case 0:
        manuallyViewModel.getClass();
        DefaultScheduler defaultScheduler = Dispatchers.a;
        BuildersKt.c(ViewModelKt.getViewModelScope(manuallyViewModel), DefaultIoScheduler.c, null, new ManuallyViewModel$openAppSelector$1(
            manuallyViewModel, null), 2);
        return unit;
      default:
        // The new UserInput has empty strings in three fields, a null in the second field and an
        // EmptyList, so no earlier entry survives the reset.
        manuallyViewModel.input.setValue(new UserInput("", null, "", "", EmptyList.INSTANCE));
        manuallyViewModel.submitting.setValue(Boolean.FALSE);
        return unit;
    }
  }
}
