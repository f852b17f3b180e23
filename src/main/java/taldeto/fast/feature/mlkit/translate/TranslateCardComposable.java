/*
 * Captures the translate card's state, layout values and callbacks so
 * TranslateCardKt.TranslateCardContent can be called again with only a Composer. Invoking it
 * ignores the Integer argument. It sets the lowest bit of the captured changed word, refreshes
 * that word through updateChangedFlags, and passes changedMask on unchanged as the final argument.
 */
package taldeto.fast.feature.mlkit.translate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TranslateCardComposable implements Function2 {
    public final LanguageSelectorState languageState;
    public final TranslateState state;
    public final boolean expanded;
    /**
     * Passed straight through as a long; nothing here reads or converts it.
     */
    public final long width;
    public final Modifier modifier;
    public final Function0 onClose;
    public final Function1 onTextChange;
    public final Function0 onTranslate;
    public final Function1 onLanguageSelected;
    public final int changed;
    public final int changedMask;

    public TranslateCardComposable(TranslateState state, LanguageSelectorState languageState, boolean expanded, long width, Modifier modifier, Function0 onClose, Function1 onTextChange, Function0 onTranslate, Function1 onLanguageSelected, int changed, int changedMask) {
        this.state = state;
        this.languageState = languageState;
        this.expanded = expanded;
        this.width = width;
        this.modifier = modifier;
        this.onClose = onClose;
        this.onTextChange = onTextChange;
        this.onTranslate = onTranslate;
        this.onLanguageSelected = onLanguageSelected;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // Only the first flag word is refreshed here; changedMask skips updateChangedFlags, unlike
        // in PluginEditSheetComposable.
        int newChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function1 onLanguageSelected = this.onLanguageSelected;
        int changedMask = this.changedMask;
        TranslateCardKt.TranslateCardContent(this.state, this.languageState, this.expanded, this.width, this.modifier, this.onClose, this.onTextChange, this.onTranslate, onLanguageSelected, composer, newChanged, changedMask);
        return Unit.INSTANCE;
    }
}
