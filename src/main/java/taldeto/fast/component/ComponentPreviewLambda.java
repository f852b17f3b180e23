/*
 * Replays one of twenty-three composables that take no value arguments, chosen by screenIndex,
 * when Compose restarts their scope. Each target receives only the forced changed mask and the
 * Composer, so the lambda carries no other state. Indexes 0 through 21 map to fixed components
 * spread across many feature packages, and every other value, including negatives, falls to the
 * search widget content.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.component.md.MarkdownRendererKt;
import taldeto.fast.feature.auth.AuthComponentsKt;
import taldeto.fast.feature.history.HistoryStatsActivityKt;
import taldeto.fast.feature.llm.components.StreamingComponentsKt;
import taldeto.fast.feature.llm.pages.chat.ChatComponentsKt;
import taldeto.fast.feature.llm.pages.providers.ProviderConfigBottomSheetKt;
import taldeto.fast.feature.llm.pages.providers.ProviderDetailPageKt;
import taldeto.fast.feature.main.component.SyncingBottomSheetKt;
import taldeto.fast.feature.settings.WechatGroupSheetKt;
import taldeto.fast.feature.settings.component.VersionComponentKt;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeSheetContentKt;
import taldeto.fast.feature.store.dialog.DialogStoreComponentKt;
import taldeto.fast.feature.store.fullpage.StoreComponentKt;
import taldeto.fast.plugin.webhook.WebhookConfigSheetKt;
import taldeto.fast.widget.SearchWidgetKt;

public final class ComponentPreviewLambda implements Function2 {
    /**
     * This selects the target composable. Each value from 0 to 21 has its own case, and any other
     * int reaches SearchWidgetKt.Content.
     */
    public final int screenIndex;
    public final int changed;

    /**
     * changed comes before screenIndex here, the reverse of the field order, and both are ints, so
     * a transposed call compiles but renders the wrong component.
     */
    public ComponentPreviewLambda(int changed, int screenIndex) {
        this.screenIndex = screenIndex;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The switch reads the stored index, so a given instance always restarts the same
        // composable.
        switch (screenIndex) {
            case 0:
                // Every branch recomputes updateChangedFlags(changed | 1) inline. The low bit
                // forces the replayed call, and the stored mask stays unchanged.
                ModernSnackbarPreviewKt.ModernSnackbarPreviewScreen(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 1:
                SearchPageKt.SearchPage(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 2:
                MarkdownRendererKt.Divider(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 3:
                AuthComponentsKt.OrDivider(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            // Cases 4 and 5 both call into HistoryStatsActivityKt, just as cases 6 and 7 share
            // StreamingComponentsKt; only the function differs.
            case 4:
                HistoryStatsActivityKt.HeatmapLegend(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 5:
                HistoryStatsActivityKt.StatsEmptyCard(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 6:
                StreamingComponentsKt.TypingDots(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 7:
                StreamingComponentsKt.StreamingCursor(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 8:
                // This EmptyState belongs to ChatComponentsKt, and the same name in
                // StoreComponentKt is case 20; the owning class decides what renders.
                ChatComponentsKt.EmptyState(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 9:
                ProviderConfigBottomSheetKt.DragHandle(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 10:
                ProviderDetailPageKt.loadingState(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 11:
                SyncingBottomSheetKt.SyncingBottomSheet(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 12:
                WechatGroupSheetKt.WechatWebView(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 13:
                VersionComponentKt.versionItem(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            // Cases 14 to 16 all come from PluginPageCustomizeSheetContentKt and differ only in
            // the function called.
            case 14:
                PluginPageCustomizeSheetContentKt.spacedOptionsFlow(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 15:
                PluginPageCustomizeSheetContentKt.cardOptionsFlow(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 16:
                PluginPageCustomizeSheetContentKt.previewFlowRow(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            // This is distinct from case 19, which calls a LoadingIndicator of the same name on
            // StoreComponentKt.
            case 17:
                DialogStoreComponentKt.LoadingIndicator(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 18:
                DialogStoreComponentKt.StatusText(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 19:
                StoreComponentKt.LoadingIndicator(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            // This has the same name as case 8's EmptyState but is owned by StoreComponentKt.
            case 20:
                StoreComponentKt.EmptyState(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            case 21:
                WebhookConfigSheetKt.WebhookInfoHeader(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
            // This is reached for any index outside 0 to 21, so an out-of-range value still
            // renders the widget content.
            default:
                SearchWidgetKt.Content(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer);
                return Unit.INSTANCE;
        }
    }
}
