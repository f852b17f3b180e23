/*
 * Restart lambda for three composables that each take two masks: ThemedScreen, SimpleConfirmDialog
 * and customizeSheetContentV2. Each constructor fixes kind and spreads its arguments over shared
 * Object and callback fields. invoke casts these back in the order the selected composable
 * expects. Kinds 0 and 1 set the low bit on changed and forward changedExtra as is. Kind 2 does
 * the opposite: it forwards changed as a plain argument and sets the low bit on changedExtra.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.main.WrappedEngineInfo;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeSheetContentKt;
import taldeto.fast.feature.settings.customize.PluginPageStyle;

public final class ConfirmDialogContentLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final Object fourth;
    public final Function0 onConfirm;
    /**
     * Typed as Function so it can hold the Function0 cancel callback of kinds 0 and 1 as well as
     * the Function1 result callback of kind 2.
     */
    public final Function onCancel;
    public final int changed;
    /**
     * Second mask. Kinds 0 and 1 pass it through untouched, while kind 2 sets its low bit and uses
     * it as the composable's changed mask.
     */
    public final int changedExtra;

    /**
     * Kind 0 stores items in second, content in third and trailing in fourth, the slots
     * ThemedScreen's case reads.
     */
    public ConfirmDialogContentLambda(String title, Function0 onConfirm, Function0 onCancel, boolean enabled, List items, ComposableLambdaImpl content, Function2 trailing, int changed, int changedExtra) {
        this.kind = 0;
        this.first = title;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.enabled = enabled;
        this.second = items;
        this.third = content;
        this.fourth = trailing;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    public ConfirmDialogContentLambda(String title, String message, String confirmText, boolean enabled, String dismissText, Function0 onConfirm, Function0 onCancel, int changed, int changedExtra) {
        this.kind = 1;
        ConfirmType confirmType = ConfirmType.Danger;
        this.first = title;
        this.second = message;
        this.third = confirmText;
        this.enabled = enabled;
        this.fourth = dismissText;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    /**
     * In this constructor, changed is an ordinary int argument of customizeSheetContentV2 and
     * changedExtra carries the composable's mask. The field names do not describe them here.
     */
    public ConfirmDialogContentLambda(PluginPageStyle style, Function1 result, boolean isFormComplete, Function1 isAlreadyExists, WrappedEngineInfo name, Function0 onSubmit, int changed, Function1 onChange, int changedExtra) {
        this.kind = 2;
        this.first = style;
        this.onCancel = result;
        this.enabled = isFormComplete;
        this.second = isAlreadyExists;
        this.third = name;
        this.onConfirm = onSubmit;
        this.changed = changed;
        this.fourth = onChange;
        this.changedExtra = changedExtra;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Raw first mask before any update. Kinds 0 and 1 add the low bit to it, and kind 2 passes
        // it on unchanged.
        int updateChangedFlags = this.changed;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                ScreenKt.ThemedScreen((String) this.first, this.onConfirm, (Function0) this.onCancel, this.enabled, (List) this.second, (ComposableLambdaImpl) this.third, (Function2) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(updateChangedFlags | 1), this.changedExtra);
                return unit;
            }
            case 1: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(updateChangedFlags | 1);
                ConfirmType confirmType = ConfirmType.Danger;
                SimpleConfirmDialogKt.SimpleConfirmDialog((String) this.first, (String) this.second, (String) this.third, this.enabled, (String) this.fourth, this.onConfirm, (Function0) this.onCancel, composer, changedFlags, this.changedExtra);
                return unit;
            }
            default: {
                // changedExtra gets the low bit here, so 4 becomes 5. changed goes in untouched as
                // the seventh argument.
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                PluginPageCustomizeSheetContentKt.customizeSheetContentV2((PluginPageStyle) this.first, (Function1) this.onCancel, this.enabled, (Function1) this.second, (WrappedEngineInfo) this.third, this.onConfirm, this.changed, (Function1) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedExtra | 1));
                return unit;
            }
        }
    }
}
