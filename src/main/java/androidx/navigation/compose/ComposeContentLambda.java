/*
 * Holds two captured arguments and their changed bits. When the Compose runtime calls it with a
 * composer, it calls one composable again with those arguments, chosen by the variant number.
 * Every branch sets bit 0 of the stored bits, passes them through updateChangedFlags, hands the
 * pair on in captured order and returns Unit. Most branches call a static function as (first,
 * second, composer, flags). Variants 25, 28 and the default instead call a method on the first
 * argument, passing the second argument, the composer and the flags.
 */
package androidx.navigation.compose;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.SelectDialogKt;
import taldeto.fast.component.BottomBarKt;
import taldeto.fast.component.BottomSheetKt;
import taldeto.fast.component.ButtonConfig;
import taldeto.fast.component.GuideChecklistCardKt;
import taldeto.fast.component.GuideChecklistStepConfig;
import taldeto.fast.component.md.MarkdownRendererKt;
import taldeto.fast.component.md.MarkdownSection;
import taldeto.fast.ext.AppInfo;
import taldeto.fast.feature.floatbar.components.AnimatedFloatCardKt;
import taldeto.fast.feature.floatbarmanage.pages.AIFeaturesPageKt;
import taldeto.fast.feature.floatbarmanage.pages.AIFeaturesViewModel;
import taldeto.fast.feature.floatbarmanage.pages.FloatIslandManagePageKt;
import taldeto.fast.feature.llm.components.TextSelectionMenuKt;
import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.llm.pages.providers.ProvidersPageKt;
import taldeto.fast.feature.llm.pages.settings.GeneralSettingsPageKt;
import taldeto.fast.feature.llm.provider.LlmProviderConfig;
import taldeto.fast.feature.main.HistoryViewModel;
import taldeto.fast.feature.main.HomepageViewModel;
import taldeto.fast.feature.main.MainViewModel;
import taldeto.fast.feature.main.PageContainerKt;
import taldeto.fast.feature.main.WrappedEngineInfo;
import taldeto.fast.feature.main.component.InputBarKt;
import taldeto.fast.feature.main.pages.HomepagePageKt;
import taldeto.fast.feature.management.component.AddGroupDialogKt;
import taldeto.fast.feature.settings.MeViewModel;
import taldeto.fast.feature.settings.SettingsActivity;
import taldeto.fast.feature.settings.SettingsViewModel;
import taldeto.fast.feature.settings.component.MeComponentsKt;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeSheetContentKt;
import taldeto.fast.feature.settings.customize.PluginPageStyle;
import taldeto.fast.feature.store.fullpage.EditingPluginData;
import taldeto.fast.feature.store.fullpage.PluginStoreActivity;
import taldeto.fast.plugin.LocalPlugin;

// Recomposition callback with two captured arguments; the variant selects the composable.
public final class ComposeContentLambda implements Function2 {
    /**
     * Values 0 to 28 each have a case; any other value falls into the default branch.
     */
    public final int variant;
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Captured at construction; invoke uses these bits and never the changed value it is called
     * with.
     */
    public final int changed;

    /**
     * Parameters come as first argument, changed, variant, second argument, which differs from the
     * field order, so callers must follow this order.
     */
    public ComposeContentLambda(Object firstArg, int changed, int variant, Object secondArg) {
        this.variant = variant;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        int changed = this.changed;
        int variant = this.variant;
        // Both call arguments must be a Composer and an Integer or the casts throw
        // ClassCastException; the Integer's value is then discarded.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0: {
                // Example: stored bits 0 become 0 | 1 = 1 before updateChangedFlags, the same step
                // every branch repeats.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // firstArg must be a SnapshotStateList and secondArg any Collection; a mismatch
                // throws ClassCastException before the call.
                DialogHostKt.b((SnapshotStateList) firstArg, (Collection) secondArg, composer, flags);
                return unit;
            }
            case 1: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // secondArg must be a ComposableLambdaImpl specifically, not just any function
                // type.
                NavBackStackEntryProviderKt.b((SaveableStateHolder) firstArg, (ComposableLambdaImpl) secondArg, composer, flags);
                return unit;
            }
            case 2: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // This takes the same LocalPlugin first argument as case 16, but here the callback
                // is a Function1 rather than a Function0.
                SelectDialogKt.PluginItem((LocalPlugin) firstArg, (Function1) secondArg, composer, flags);
                return unit;
            }
            case 3: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Cases 3, 5, 15 and 18 all take a Modifier as the second argument, and only the
                // first argument's type differs; case 13 takes the Modifier first instead.
                BottomBarKt.CreateButton((ButtonConfig) firstArg, (Modifier) secondArg, composer, flags);
                return unit;
            }
            case 4: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // firstArg is cast to the raw List type, so its element type is not checked here.
                BottomSheetKt.SimpleBottomSheet((List) firstArg, (Function0) secondArg, composer, flags);
                return unit;
            }
            case 5: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                GuideChecklistCardKt.GuideChecklistStep((GuideChecklistStepConfig) firstArg, (Modifier) secondArg, composer, flags);
                return unit;
            }
            case 6: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Cases 6 through 12 all pair something with a List second argument and call into
                // MarkdownRendererKt; case 6 takes a String first, the others a MarkdownSection
                // subtype.
                MarkdownRendererKt.renderSections((String) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 7: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Each of cases 7 to 12 casts firstArg to a different nested MarkdownSection type,
                // so the variant must match the section kind or the cast fails.
                MarkdownRendererKt.TableSection((MarkdownSection.Table) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 8: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MarkdownRendererKt.ParagraphSection((MarkdownSection.Paragraph) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 9: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MarkdownRendererKt.HeadingSection((MarkdownSection.Heading) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 10: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MarkdownRendererKt.CodeBlockSection((MarkdownSection.CodeBlock) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 11: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MarkdownRendererKt.QuoteSection((MarkdownSection.Quote) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 12: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MarkdownRendererKt.ListSection((MarkdownSection.List) firstArg, (List) secondArg, composer, flags);
                return unit;
            }
            case 13: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Argument order is reversed from case 3: the Modifier comes first and a Function0
                // second.
                AnimatedFloatCardKt.ClickableFloatCard((Modifier) firstArg, (Function0) secondArg, composer, flags);
                return unit;
            }
            case 14: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Cases 14 and 18 both take an LlmViewModel first; case 14 pairs it with an
                // AIFeaturesViewModel, case 18 with a Modifier.
                AIFeaturesPageKt.PageContent((LlmViewModel) firstArg, (AIFeaturesViewModel) secondArg, composer, flags);
                return unit;
            }
            case 15: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                FloatIslandManagePageKt.FloatIslandManagePage((AppCompatActivity) firstArg, (Modifier) secondArg, composer, flags);
                return unit;
            }
            case 16: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                TextSelectionMenuKt.PluginItem((LocalPlugin) firstArg, (Function0) secondArg, composer, flags);
                return unit;
            }
            case 17: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Like cases 4, 13, 16, 21 and 24, this branch passes a Function0 as the second
                // argument.
                ProvidersPageKt.ProviderCard((LlmProviderConfig) firstArg, (Function0) secondArg, composer, flags);
                return unit;
            }
            case 18: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                GeneralSettingsPageKt.generalSettingsContent((LlmViewModel) firstArg, (Modifier) secondArg, composer, flags);
                return unit;
            }
            case 19: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Cases 2, 19, 23 and 27 take a Function1 second; case 24 takes a Function1 first
                // instead.
                GeneralSettingsPageKt.systemPromptSection((String) firstArg, (Function1) secondArg, composer, flags);
                return unit;
            }
            case 20: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Both arguments are view models here, as in cases 14 and 22; MainViewModel comes
                // second here but first in case 22.
                PageContainerKt.HistoryArea((HistoryViewModel) firstArg, (MainViewModel) secondArg, composer, flags);
                return unit;
            }
            case 21: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                InputBarKt.DefaultPluginIcon((WrappedEngineInfo) firstArg, (Function0) secondArg, composer, flags);
                return unit;
            }
            case 22: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                HomepagePageKt.HomepagePage((MainViewModel) firstArg, (HomepageViewModel) secondArg, composer, flags);
                return unit;
            }
            case 23: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                HomepagePageKt.AppItem((AppInfo) firstArg, (Function1) secondArg, composer, flags);
                return unit;
            }
            case 24: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Both arguments are callbacks: a Function1 first and a Function0 second.
                AddGroupDialogKt.AddGroupDialog((Function1) firstArg, (Function0) secondArg, composer, flags);
                return unit;
            }
            // This calls ScreenContent on the SettingsActivity itself, with the SettingsViewModel
            // as its only argument before the composer and flags.
            case 25: {
                int defaultCode = SettingsActivity.defaultCode;
                ((SettingsActivity) firstArg).ScreenContent((SettingsViewModel) secondArg, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            }
            case 26: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // This takes the same SettingsActivity first argument as case 25, but passes it to
                // a static function instead of using it as the receiver.
                MeComponentsKt.userArea((SettingsActivity) firstArg, (MeViewModel) secondArg, composer, flags);
                return unit;
            }
            case 27: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PluginPageCustomizeSheetContentKt.PageStyleSelector((PluginPageStyle) firstArg, (Function1) secondArg, composer, flags);
                return unit;
            }
            // Case 28 and the default both call a method on a PluginStoreActivity; they differ
            // only in the method and in secondArg's type.
            case 28: {
                int defaultValue = PluginStoreActivity.DEFAULT_VALUE;
                ((PluginStoreActivity) firstArg).screenContent((PaddingValues) secondArg, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            }
            // Every variant other than 0 to 28 lands here, so an unknown variant casts to
            // PluginStoreActivity and EditingPluginData and throws ClassCastException if they do
            // not match.
            default: {
                int defaultValue = PluginStoreActivity.DEFAULT_VALUE;
                ((PluginStoreActivity) firstArg).pluginGroupManagementDialog((EditingPluginData) secondArg, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            }
        }
    }
}
