/*
 * Zero-argument callback bound to one PluginPageCustomizeViewModel: kind 0 turns the background
 * off through setShowBackground(false), and any other kind sets the view model's loading state to
 * true.
 */
package taldeto.fast.feature.settings.customize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomizeSheetAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final PluginPageCustomizeViewModel viewModel;

  public CustomizeSheetAction(PluginPageCustomizeViewModel pluginPageCustomizeViewModel, int kind) {
    this.kind = kind;
    this.viewModel = pluginPageCustomizeViewModel;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        this.viewModel.setShowBackground(false);
        return Unit.INSTANCE;
      default:
        this.viewModel.getLoading().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
  }
}
