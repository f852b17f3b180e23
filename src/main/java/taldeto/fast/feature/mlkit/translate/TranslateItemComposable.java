/*
 * Re-issues one of two unrelated composable calls from a Composer alone, chosen by kind. The
 * view-model constructor sets kind 0 and leads to TranslateCardKt.TranslateCard. The String
 * constructor sets kind 1 and leads to TaskItemKt.InfoRow. Both share the untyped first and second
 * fields, whose real types depend on kind. Both set the lowest bit of changed before
 * updateChangedFlags and pass changedMask as captured.
 */
package taldeto.fast.feature.mlkit.translate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.component.TaskItemKt;

public final class TranslateItemComposable implements Function2 {
    public final int kind;
    /**
     * Holds a TranslateViewModel for kind 0 and a String for kind 1; invoke casts it according to
     * kind.
     */
    public final Object first;
    public final Object second;
    public final long time;
    public final int changed;
    public final int changedMask;

    public TranslateItemComposable(TranslateViewModel viewModel, long time, Modifier modifier, int changed, int changedMask) {
        this.kind = 0;
        this.first = viewModel;
        this.time = time;
        // In this form the Modifier goes into second, and TranslateCard receives it after time.
        this.second = modifier;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * Parameter order differs from field order: the first String becomes first and the trailing
     * String becomes second, and InfoRow receives them as its first two arguments, ahead of time.
     */
    public TranslateItemComposable(long time, String first, int changed, int changedMask, String second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.time = time;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o2).intValue();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    Modifier modifier = (Modifier) this.second;
                    int changedMask = this.changedMask;
                    TranslateCardKt.TranslateCard((TranslateViewModel) this.first, this.time, modifier, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o2).intValue();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    long time = this.time;
                    int changedMask = this.changedMask;
                    TaskItemKt.InfoRow((String) this.first, (String) this.second, time, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
        }
    }
}
