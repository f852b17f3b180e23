/*
 * Lets one Function2 class stand in for 26 different composable calls, picked by an integer kind
 * fixed at construction. A constructor stores three arguments and a flags word in final fields.
 * invoke then takes a Composer and a boxed Integer, sets bit 0 of the stored flags, and passes
 * that through RecomposeScopeImplKt.a. It forwards the three arguments, the Composer and the
 * adjusted flags to the branch's composable or instance method. Because the fields are final,
 * every call on one instance reuses the same arguments, and the casts in each branch decide which
 * argument types a kind accepts.
 */
package androidx.navigation.compose;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.material3.SnackbarData;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import java.time.LocalDate;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.android.floatingcompose.ComposeFloatingWindowManager;
import taldeto.fast.component.ModernSnackbarKt;
import taldeto.fast.component.SnackbarType;
import taldeto.fast.ext.AppInfo;
import taldeto.fast.feature.auth.AuthComponentsKt;
import taldeto.fast.feature.auth.AuthError;
import taldeto.fast.feature.auth.AuthUiState;
import taldeto.fast.feature.floatbar.FloatbarViewModel;
import taldeto.fast.feature.floatbar.components.CollapsedFloatContainerKt;
import taldeto.fast.feature.floatbarmanage.components.ContentConfig;
import taldeto.fast.feature.floatbarmanage.components.ContentWrapperKt;
import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode;
import taldeto.fast.feature.floatbarmanage.pages.AIFeaturesPageKt;
import taldeto.fast.feature.floatbarmanage.pages.AIFeaturesViewModel;
import taldeto.fast.feature.floatbarmanage.pages.AppSelectorPageKt;
import taldeto.fast.feature.floatbarmanage.pages.QuickSummonGuidePageKt;
import taldeto.fast.feature.history.HistoryStatsActivityKt;
import taldeto.fast.feature.llm.components.ErrorBannerKt;
import taldeto.fast.feature.llm.components.MessageBubblesKt;
import taldeto.fast.feature.llm.pages.ChatMessage;
import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.llm.pages.providers.ProviderConfigBottomSheetKt;
import taldeto.fast.feature.llm.provider.LlmProviderConfig;
import taldeto.fast.feature.main.PluginViewModel;
import taldeto.fast.feature.main.pages.PluginPageKt;
import taldeto.fast.feature.management.PluginManageActivity;
import taldeto.fast.feature.management.component.DeleteGroupConfirmationDialogKt;
import taldeto.fast.feature.management.component.GroupReorderDialogKt;
import taldeto.fast.feature.mlkit.translate.LanguageSelectorState;
import taldeto.fast.feature.mlkit.translate.TranslateCardKt;
import taldeto.fast.feature.mlkit.translate.TranslateViewModel;
import taldeto.fast.feature.mlkit.translate.manage.TranslateManageScreenKt;
import taldeto.fast.feature.mlkit.translate.manage.TranslateManageViewModel;
import taldeto.fast.feature.settings.component.SettingsComponentsKt;
import taldeto.fast.feature.settings.customize.PluginPageCustomizeViewModel;
import taldeto.fast.feature.store.fullpage.EditingPluginData;
import taldeto.fast.feature.store.fullpage.PluginStoreActivity;
import taldeto.fast.feature.store.fullpage.StoreComponentKt;
import taldeto.fast.feature.task.component.TextFieldKt;
import taldeto.fast.kv.LocalPluginGroup;
import taldeto.fast.plugin.LocalPickerComponentKt;
import taldeto.fast.plugin.LocalPickerViewModel;
import taldeto.fast.plugin.LocalPluginPickerKt;

/**
 * Instances do not change after construction, so one object can be invoked repeatedly. Casting
 * happens only inside invoke, so a kind paired with wrongly typed arguments is accepted when built
 * and fails with ClassCastException at its first call.
 */
public final class f_2 implements Function2 {
    // Selects which composable this restart lambda re-invokes
    public final int a;

    /**
     * First captured argument. For kinds 14, 20 and 21 it must be the activity whose instance
     * method is called; for every other kind it is the first parameter of the target composable.
     */
    public final Object c;

    /**
     * Second captured argument. In the receiver-based kinds 14, 20 and 21 it becomes the first
     * parameter of the method called on c, rather than the second.
     */
    public final Object d;

    /**
     * Third captured argument, which every branch passes immediately before the Composer.
     */
    public final Object e;

    /**
     * Flags word from the original call. invoke never forwards it unchanged: it ORs in 1 first, so
     * 0 becomes 1 and 6 becomes 7 before RecomposeScopeImplKt.a sees it.
     */
    public final int b;

    /**
     * The parameter order differs from the field layout: first, second and third fill c, d and e,
     * kind lands in a, and changed lands in b. Keep that mapping in mind when adding a caller.
     */
    public f_2(Object first, Object second, Object third, int changed, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.b = changed;
    }

    /**
     * Typed shortcut that fixes kind to 13, the PluginList branch, so its three parameters line up
     * with the casts that branch performs.
     */
    public f_2(PluginViewModel pluginViewModel, PluginPageCustomizeViewModel pluginPageCustomizeViewModel, AppCompatActivity appCompatActivity, int i) {
        this.a = 13;
        this.c = pluginViewModel;
        this.d = pluginPageCustomizeViewModel;
        this.e = appCompatActivity;
        this.b = i;
    }

    /**
     * Takes the Composer as obj and a second argument whose value is discarded. The cast and the
     * call on it throw NullPointerException for null or ClassCastException for a non-Integer
     * before any composable runs. Every branch returns Unit.a.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each branch reads c, d and e in that order and casts them to its target's parameter
        // types. If a target's signature changes, the casts in its branch must change with it.
        // Casting null never throws, so a null field reaches the target as is.
        switch (this.a) {
            case 0:
                ((Integer) obj2).getClass();
                NavBackStackEntryProviderKt.a((NavBackStackEntry) this.c, (SaveableStateHolder) this.d, (ComposableLambdaImpl) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 1:
                ((Integer) obj2).getClass();
                int snackbarFlags = RecomposeScopeImplKt.a(this.b | 1);
                ModernSnackbarKt.ModernSnackbar((SnackbarData) this.c, (SnackbarType) this.d, (Modifier) this.e, (Composer) obj, snackbarFlags);
                return Unit.a;
            case 2:
                ((Integer) obj2).getClass();
                int authErrorFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 2 needs d to be a Function0. A Function1 stored there is accepted by the
                // constructor but fails the cast here.
                AuthComponentsKt.AuthErrorSnackbar((AuthError) this.c, (Function0) this.d, (Modifier) this.e, (Composer) obj, authErrorFlags);
                return Unit.a;
            case 3:
                ((Integer) obj2).intValue();
                int verificationFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 3 takes two Function0 values, in d and e. Their order at construction alone
                // decides which callback fills each slot of the verification section.
                AuthComponentsKt.AuthVerificationSection((AuthUiState) this.c, (Function0) this.d, (Function0) this.e, (Composer) obj, verificationFlags);
                return Unit.a;
            case 4:
                ((Integer) obj2).getClass();
                CollapsedFloatContainerKt.CollapsedFloatContainer((ComposeFloatingWindowManager) this.c, (FloatbarViewModel) this.d, (Function0) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 5:
                ((Integer) obj2).getClass();
                int wrapperFlags = RecomposeScopeImplKt.a(this.b | 1);
                ContentWrapperKt.ContentWrapper((ContentConfig) this.c, (Modifier) this.d, (ComposableLambdaImpl) this.e, (Composer) obj, wrapperFlags);
                return Unit.a;
            case 6:
                ((Integer) obj2).getClass();
                AIFeaturesPageKt.AIFeaturesPage((NavController) this.c, (LlmViewModel) this.d, (AIFeaturesViewModel) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 7:
                ((Integer) obj2).getClass();
                AppSelectorPageKt.AppSelectionModeSelector((AppSelectionMode) this.c, (Function1) this.d, (Modifier) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 8:
                ((Integer) obj2).getClass();
                // Kind 8 expects the activity in c, the Modifier in d and the NavController in e.
                // This order differs from kind 6, where the NavController sits in c.
                QuickSummonGuidePageKt.QuickSummonGuidePage((AppCompatActivity) this.c, (Modifier) this.d, (NavController) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 9:
                ((Integer) obj2).intValue();
                // Kind 9 needs a String in c and a LocalDate in d. A null in either passes these
                // casts.
                HistoryStatsActivityKt.DateChip((String) this.c, (LocalDate) this.d, (Function0) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 10:
                ((Integer) obj2).getClass();
                ErrorBannerKt.ErrorBanner((String) this.c, (Function0) this.d, (Modifier) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 11:
                ((Integer) obj2).intValue();
                int bubbleFlags = RecomposeScopeImplKt.a(this.b | 1);
                MessageBubblesKt.ChatMessageBubble((ChatMessage) this.c, (Function1) this.d, (Function0) this.e, (Composer) obj, bubbleFlags);
                return Unit.a;
            case 12:
                ((Integer) obj2).intValue();
                int providerSheetFlags = RecomposeScopeImplKt.a(this.b | 1);
                ProviderConfigBottomSheetKt.ProviderConfigBottomSheet((LlmProviderConfig) this.c, (Function0) this.d, (Function0) this.e, (Composer) obj, providerSheetFlags);
                return Unit.a;
            case 13:
                ((Integer) obj2).getClass();
                int pluginListFlags = RecomposeScopeImplKt.a(this.b | 1);
                PluginPageKt.PluginList((PluginViewModel) this.c, (PluginPageCustomizeViewModel) this.d, (AppCompatActivity) this.e, (Composer) obj, pluginListFlags);
                return Unit.a;
            // Kind 14 calls PageContent on c itself, so c must be a PluginManageActivity, d a Unit
            // and e a Function0. The call takes four arguments instead of five because the
            // receiver comes from c.
            case 14:
                ((Integer) obj2).getClass();
                int defaultIndex = PluginManageActivity.defaultIndex;
                ((PluginManageActivity) this.c).PageContent((Unit) this.d, (Function0) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 15:
                ((Integer) obj2).intValue();
                // Kind 15 passes a LocalPluginGroup followed by two Function0 callbacks. Swapping
                // d and e at construction silently swaps which callback the dialog uses for each
                // slot.
                DeleteGroupConfirmationDialogKt.DeleteGroupConfirmationDialog((LocalPluginGroup) this.c, (Function0) this.d, (Function0) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 16:
                ((Integer) obj2).intValue();
                int reorderFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 16 takes a raw List in c. The cast checks only that it is a List, not its
                // element type, so wrong elements would surface later inside GroupReorderDialog.
                GroupReorderDialogKt.GroupReorderDialog((List) this.c, (Function1) this.d, (Function0) this.e, (Composer) obj, reorderFlags);
                return Unit.a;
            case 17:
                ((Integer) obj2).intValue();
                // Kind 17 puts a Function0 in d and a Function1 in e, the same layout as the
                // default branch.
                TranslateCardKt.LanguageSelectionDialog((LanguageSelectorState) this.c, (Function0) this.d, (Function1) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
            case 18:
                ((Integer) obj2).getClass();
                int manageScreenFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 18 keeps the Modifier in c, unlike kinds 1, 2, 7, 10 and 23 where it is in
                // e, and kinds 5 and 8 where it is in d.
                TranslateManageScreenKt.TranslateManageScreen((Modifier) this.c, (TranslateManageViewModel) this.d, (TranslateViewModel) this.e, (Composer) obj, manageScreenFlags);
                return Unit.a;
            case 19:
                ((Integer) obj2).getClass();
                int iconRowFlags = RecomposeScopeImplKt.a(this.b | 1);
                SettingsComponentsKt.ClickableIconRow((ImageVector) this.c, (Function0) this.d, (ComposableLambdaImpl) this.e, (Composer) obj, iconRowFlags);
                return Unit.a;
            // Kinds 20 and 21 both call instance methods on a PluginStoreActivity held in c. Kind
            // 20 passes EditingPluginData and a Function0; kind 21 passes a Function1 and a
            // Function0.
            case 20:
                ((Integer) obj2).intValue();
                int defaultValue = PluginStoreActivity.DEFAULT_VALUE;
                int editorFlags = RecomposeScopeImplKt.a(this.b | 1);
                ((PluginStoreActivity) this.c).plugins((EditingPluginData) this.d, (Function0) this.e, (Composer) obj, editorFlags);
                return Unit.a;
            case 21:
                ((Integer) obj2).intValue();
                int defaultValue2 = PluginStoreActivity.DEFAULT_VALUE;
                int groupDialogFlags = RecomposeScopeImplKt.a(this.b | 1);
                ((PluginStoreActivity) this.c).createGroupDialog((Function1) this.d, (Function0) this.e, (Composer) obj, groupDialogFlags);
                return Unit.a;
            case 22:
                ((Integer) obj2).getClass();
                int appRowFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 22 places the Modifier first and the AppInfo second. Storing them the other
                // way round fails the Modifier cast.
                StoreComponentKt.AppRow((Modifier) this.c, (AppInfo) this.d, (Function0) this.e, (Composer) obj, appRowFlags);
                return Unit.a;
            case 23:
                ((Integer) obj2).getClass();
                int textFieldFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 23 holds a boxed Integer in c. A null there passes the cast and reaches
                // IntTextField unchanged.
                TextFieldKt.IntTextField((Integer) this.c, (Function1) this.d, (Modifier) this.e, (Composer) obj, textFieldFlags);
                return Unit.a;
            case 24:
                ((Integer) obj2).intValue();
                int pickerFlags = RecomposeScopeImplKt.a(this.b | 1);
                // Kind 24 uses two raw Lists and a Function2 in e, so its callback takes two
                // arguments. These casts do not check the list elements.
                LocalPickerComponentKt.PluginList((List) this.c, (List) this.d, (Function2) this.e, (Composer) obj, pickerFlags);
                return Unit.a;
            // Every kind not matched above ends here, including negative values and values over
            // 24. This branch builds a LocalPluginPicker from a LocalPickerViewModel, a Function0
            // and a Function1.
            default:
                ((Integer) obj2).intValue();
                LocalPluginPickerKt.LocalPluginPicker((LocalPickerViewModel) this.c, (Function0) this.d, (Function1) this.e, (Composer) obj, RecomposeScopeImplKt.a(this.b | 1));
                return Unit.a;
        }
    }
}
