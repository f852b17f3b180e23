/*
 * No-argument callback that forwards one fixed request to a TranslateViewModel, chosen by kind: 0
 * and 1 ask to change the source or target language, 2 swaps the languages, 3 dismisses the
 * selector, and any other value sets the input to an empty string.
 */
package taldeto.fast.feature.floatbar.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.mlkit.translate.LanguageSelectionType;
import taldeto.fast.feature.mlkit.translate.TranslateViewModel;

public final class TranslateAction implements Function0 {
    public final int kind;
    public final TranslateViewModel viewModel;

    public TranslateAction(TranslateViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                viewModel.requestLanguageChange(LanguageSelectionType.SOURCE);
                return Unit.INSTANCE;
            case 1:
                viewModel.requestLanguageChange(LanguageSelectionType.TARGET);
                return Unit.INSTANCE;
            case 2:
                viewModel.swapLanguages();
                return Unit.INSTANCE;
            case 3:
                viewModel.dismissLanguageSelector();
                return Unit.INSTANCE;
            default:
                // kind 4, or any larger or negative value, lands here and reports an empty input
                // to the view model.
                viewModel.onInputChanged("");
                return Unit.INSTANCE;
        }
    }
}
