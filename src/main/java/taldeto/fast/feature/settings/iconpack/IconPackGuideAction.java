/*
 * Callbacks that pass a block to BuildersKt.c with the IconPackViewModel's viewModelScope,
 * choosing the block by kind: 0 builds markGuideInstallDone, 1 markGuideSelectDone, 2
 * dismissGuide, and any other value selectPack. Each branch returns Unit once BuildersKt.c
 * returns.
 */
package taldeto.fast.feature.settings.iconpack;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;

public final class IconPackGuideAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final IconPackViewModel viewModel;

  public IconPackGuideAction(IconPackViewModel iconPackViewModel, int kind) {
    this.kind = kind;
    this.viewModel = iconPackViewModel;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        {
          IconPackViewModel iconPackViewModel = this.viewModel;
          // getClass() only dereferences the view model, so a null viewModel fails with a
          // NullPointerException before the scope is read.
          iconPackViewModel.getClass();
          // The block is constructed as (2, null) and gets no view model reference here; its link
          // to this view model is the viewModelScope passed as the first argument.
          BuildersKt.c(
              ViewModelKt.getViewModelScope(iconPackViewModel),
              null,
              null,
              new IconPackViewModel$markGuideInstallDone$1(2, null),
              3);
          return Unit.INSTANCE;
        }
      case 1:
        {
          IconPackViewModel iconPackViewModel = this.viewModel;
          iconPackViewModel.getClass();
          BuildersKt.c(
              ViewModelKt.getViewModelScope(iconPackViewModel),
              null,
              null,
              new IconPackViewModel$markGuideSelectDone$1(2, null),
              3);
          return Unit.INSTANCE;
        }
      case 2:
        {
          IconPackViewModel iconPackViewModel = this.viewModel;
          iconPackViewModel.getClass();
          BuildersKt.c(
              ViewModelKt.getViewModelScope(iconPackViewModel),
              null,
              null,
              new IconPackViewModel$dismissGuide$1(2, null),
              3);
          return Unit.INSTANCE;
        }
      default:
        {
          IconPackViewModel iconPackViewModel = this.viewModel;
          iconPackViewModel.getClass();
          // Unlike the three guide branches, the selectPack block is built with two null
          // arguments.
          BuildersKt.c(
              ViewModelKt.getViewModelScope(iconPackViewModel), null, null, new IconPackViewModel$selectPack$1(null, null), 3);
          return Unit.INSTANCE;
        }
    }
  }
}
