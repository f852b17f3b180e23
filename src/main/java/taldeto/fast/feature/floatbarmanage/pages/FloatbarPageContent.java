/*
 * Draws one of four page composables from a captured Modifier and NavController. Variant 0 calls
 * AppSelectorPage, 1 calls PluginSelectorPage, 2 calls ProvidersContent, and any other value calls
 * EnabledModelsContent. Each page receives the updated change flags first, then the Composer, the
 * Modifier and the NavController.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.llm.pages.providers.ProvidersPageKt;
import taldeto.fast.feature.llm.pages.settings.EnabledModelsPageKt;

public final class FloatbarPageContent implements Function2 {
    public final int $$changed;
    public final NavController $navController;
    public final Modifier $modifier;
    public final int variant;

    /**
     * Takes the Modifier first. Any variant can be built from either constructor.
     */
    public FloatbarPageContent(Modifier modifier, NavController navController, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$navController = navController;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentVariant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked through getClass.
        switch (currentVariant) {
            case 0:
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // These page functions take the flags before the Composer. AppSelectorTopBar and
                // AppItem take the Composer first and the flags last.
                AppSelectorPageKt.AppSelectorPage(updatedChanged, composer, this.$modifier, this.$navController);
                return Unit.INSTANCE;
            case 1:
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PluginSelectorPageKt.PluginSelectorPage(updatedChanged2, composer, this.$modifier, this.$navController);
                return Unit.INSTANCE;
            case 2:
                int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                NavController navController = this.$navController;
                ProvidersPageKt.ProvidersContent(updatedChanged3, composer, this.$modifier, navController);
                return Unit.INSTANCE;
            default:
                int updatedChanged4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                NavController navController2 = this.$navController;
                EnabledModelsPageKt.EnabledModelsContent(updatedChanged4, composer, this.$modifier, navController2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Same fields as the other constructor, with the NavController and Modifier parameters in
     * swapped order.
     */
    public FloatbarPageContent(NavController navController, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.$navController = navController;
        this.$modifier = modifier;
        this.$$changed = changed;
    }
}
