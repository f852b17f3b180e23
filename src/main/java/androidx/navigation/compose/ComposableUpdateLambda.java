/*
 * Holds one captured object and its changed bits. When the Compose runtime calls it with a
 * composer, it calls one composable again with that object, chosen by the variant number. Every
 * branch sets bit 0 of the stored bits, passes the result through updateChangedFlags and returns
 * Unit; the incoming changed argument is ignored after unboxing.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.HandlingActivity;
import taldeto.fast.SearchWidgetActivity;
import taldeto.fast.component.ContextWrapperKt;
import taldeto.fast.component.UpdateKt;
import taldeto.fast.feature.floatbar.aifeatures.AiFeaturesViewModel;
import taldeto.fast.feature.floatbar.components.AiExplainComponentKt;
import taldeto.fast.feature.floatbar.components.TranslateComponentKt;
import taldeto.fast.feature.floatbarmanage.components.PermissionStatusCardKt;
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus;
import taldeto.fast.feature.main.PageContainerKt;
import taldeto.fast.feature.main.component.VoiceInputButtonKt;
import taldeto.fast.feature.management.ManageViewModel;
import taldeto.fast.feature.management.component.PluginEditSheetKt;
import taldeto.fast.feature.mlkit.translate.TranslateViewModel;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;
import taldeto.fast.feature.update.UpdateViewModel;
import taldeto.fast.feature.voice.VoiceViewModel;

// Recomposition callback; the variant selects which composable is invoked again with the target.
public final class ComposableUpdateLambda implements Function2 {
    /**
     * Selects the branch in invoke: values 0 to 9 each have their own case, and any other value
     * takes the default branch.
     */
    public final int variant;
    public final Object target;
    /**
     * Changed bits captured at construction; these, not the bits passed to invoke, feed every
     * call.
     */
    public final int changed;

    /**
     * Parameters come in the order target, changed, variant, which differs from the field order.
     */
    public ComposableUpdateLambda(Object target, int changed, int variant) {
        this.variant = variant;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        int changed = this.changed;
        int variant = this.variant;
        // The composer must be a Composer and the second argument an Integer, or these casts throw
        // ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0: {
                // Example: stored bits 6 become 6 | 1 = 7 before updateChangedFlags; bits that
                // already have bit 0 set are unchanged by the OR.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                DialogHostKt.a((DialogNavigator) target, composer, flags);
                return unit;
            }
            // Cases 1 and 2 call a method on the target itself and pass the flags before the
            // composer rather than after it.
            case 1: {
                int initialState = HandlingActivity.INITIAL_STATE;
                ((HandlingActivity) target).Content(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return unit;
            }
            case 2: {
                int defaultArg = SearchWidgetActivity.defaultArg;
                ((SearchWidgetActivity) target).Content(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return unit;
            }
            case 3: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Here the target is a Function2 and goes last, after the flags and the composer,
                // unlike the other branches.
                ContextWrapperKt.ContextWrapper(flags, composer, (Function2) target);
                return unit;
            }
            case 4: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                UpdateKt.UpdateDialog((UpdateViewModel) target, composer, flags);
                return unit;
            }
            case 5: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AiExplainComponentKt.AiExplainComponent((AiFeaturesViewModel) target, composer, flags);
                return unit;
            }
            case 6: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                TranslateComponentKt.TranslateComponent((TranslateViewModel) target, composer, flags);
                return unit;
            }
            case 7: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PermissionStatusCardKt.permissionOverview((PermissionStatus) target, composer, flags);
                return unit;
            }
            case 8: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PageContainerKt.EngineChooserSection((PluginPageCustomizeViewModel) target, composer, flags);
                return unit;
            }
            case 9: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                VoiceInputButtonKt.VoiceInputButton((VoiceViewModel) target, composer, flags);
                return unit;
            }
            // This catches every variant other than 0 to 9, so an unexpected variant reaches the
            // ManageViewModel cast and throws ClassCastException unless the target is one.
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PluginEditSheetKt.PluginEditSheet((ManageViewModel) target, composer, flags);
                return unit;
            }
        }
    }
}
