/*
 * Replays one of three list-row composables, chosen by a kind that each constructor hard-codes.
 * The Modifier/String constructor sets 0 for CheckboxKt.LabeledCheckbox, the LanguageModel
 * constructor sets 1 for LanguageModelItem, and the Drawable constructor sets 2 for IconPackRow.
 * The generic fields hold different types per kind, and invoke casts them back exactly as the
 * matching constructor stored them. Since no caller supplies the kind, stored types and casts
 * always agree.
 */
package taldeto.fast.component;

import android.graphics.drawable.Drawable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.mlkit.translate.manage.LanguageModel;
import taldeto.fast.feature.mlkit.translate.manage.LanguageModelItemKt;
import taldeto.fast.feature.settings.iconpack.IconPackPickerActivityKt;

public final class ItemLambda implements Function2 {
    /**
     * Holds a Modifier for kinds 0 and 1 and the icon Drawable for kind 2.
     */
    public final Object content;
    /**
     * Holds the label string for kinds 0 and 2 and the LanguageModel for kind 1.
     */
    public final Object primary;
    /**
     * Holds the second string for kinds 0 and 2; for kind 1 it holds a Function0 passed as
     * LanguageModelItem's third argument.
     */
    public final Object secondary;
    public final boolean checked;
    /**
     * Holds a Function1 for the checkbox and a Function0 for kinds 1 and 2; typing it as
     * kotlin.Function lets one field hold either.
     */
    public final Function callback;
    public final int changed;
    public final int kind;

    public ItemLambda(Modifier modifier, String str, String str2, boolean z, Function1 function1, int i) {
        this.kind = 0;
        this.content = modifier;
        this.primary = str;
        this.secondary = str2;
        this.checked = z;
        this.callback = function1;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean z = this.checked;
                Function1 function1 = (Function1) this.callback;
                CheckboxKt.LabeledCheckbox((Modifier) this.content, (String) this.primary, (String) this.secondary, z, function1, composer, nextChanged);
                return Unit.INSTANCE;

            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LanguageModel languageModel = (LanguageModel) this.primary;
                Function0 function0 = (Function0) this.callback;
                Modifier modifier = (Modifier) this.content;
                // The argument order differs from the field names: model, checked flag, the
                // Function0 kept in secondary, the callback, and the Modifier last.
                LanguageModelItemKt.LanguageModelItem(languageModel, this.checked, (Function0) this.secondary, function0, modifier, composer2, nextChanged2);
                return Unit.INSTANCE;

            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                IconPackPickerActivityKt.IconPackRow((String) this.primary, (String) this.secondary, (Drawable) this.content, this.checked, (Function0) this.callback, composer3, nextChanged3);
                return Unit.INSTANCE;
        }
    }

    public ItemLambda(String str, String str2, Drawable drawable, boolean z, Function0 function0, int i) {
        this.kind = 2;
        this.primary = str;
        this.secondary = str2;
        this.content = drawable;
        this.checked = z;
        this.callback = function0;
        this.changed = i;
    }

    public ItemLambda(LanguageModel languageModel, boolean z, Function0 function0, Function0 function02, Modifier modifier, int i) {
        this.kind = 1;
        this.primary = languageModel;
        this.checked = z;
        this.secondary = function0;
        this.callback = function02;
        this.content = modifier;
        this.changed = i;
    }
}
