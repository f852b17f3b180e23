/*
 * Stores the arguments of one composable call so Compose can repeat it when its scope recomposes.
 * It uses four untyped slots plus a changed mask, and caseIndex chooses which of sixteen
 * composables invoke calls. Constructors may put parameters into slots out of order, and each
 * invoke branch reads the slots in the order that matches its constructor. Compose calls invoke
 * with a Composer, and the branch casts each slot to the target's parameter type.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.time.LocalDate;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.component.plugin.PluginGroupUiState;
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle;
import taldeto.fast.feature.history.HistoryStatsActivityKt;
import taldeto.fast.feature.llm.pages.providers.ProviderConfigBottomSheetKt;
import taldeto.fast.feature.llm.provider.ProviderConfigField;
import taldeto.fast.feature.main.WrappedEngineInfo;
import taldeto.fast.feature.main.pages.HomepagePageKt;
import taldeto.fast.feature.main.pages.PluginPageKt;
import taldeto.fast.feature.main.pages.TaskPageKt;
import taldeto.fast.feature.management.component.EditGroupDialogKt;
import taldeto.fast.feature.settings.component.SettingsComponentsKt;
import taldeto.fast.feature.settings.customize.CustomizeUiState;
import taldeto.fast.feature.store.dialog.DialogStoreComponentKt;
import taldeto.fast.feature.store.dialog.StoreDialogKt;
import taldeto.fast.feature.store.dialog.StoreDialogViewModel;
import taldeto.fast.feature.store.fullpage.PluginStoreViewModel;
import taldeto.fast.feature.store.fullpage.StoreComponentKt;
import taldeto.fast.feature.task.Task;
import taldeto.fast.feature.task.TaskFilter;
import taldeto.fast.feature.task.TaskSortOrder;
import taldeto.fast.feature.task.WrappedTask;
import taldeto.fast.feature.task.component.TaskCardKt;
import taldeto.fast.feature.task.component.TaskItemKt;
import taldeto.fast.kv.LocalPluginGroup;
import taldeto.fast.plugin.LocalPickerComponentKt;
import taldeto.fast.plugin.LocalPickerViewModel;

// Recomposition callback shared by several composables; caseIndex selects the composable that is re-invoked.
public final class ComposeRouteDispatcher implements Function2 {
    /**
     * Values 0 to 14 have explicit branches. The LocalPickerViewModel constructor uses 15, which
     * has no case of its own and ends in the default branch, as does every other value.
     */
    public final int caseIndex;
    /**
     * The four slots hold case-dependent types. A mismatch only shows up as a ClassCastException
     * when Compose invokes this object.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    /**
     * Mask from the first call. Before each re-run, bit 0 is ORed in and the result is passed
     * through updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * General form for branches that read fourthArg as a Function0, such as 0, 1, 2, 8 and 11.
     * Note that the third parameter is stored in firstArg, not thirdArg.
     */
    public ComposeRouteDispatcher(Object secondArg, Object thirdArg, Object firstArg, Function0 fourthArg, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.fourthArg = fourthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 5: the Modifier, title String, List and Function1 go into slots one to four.
     * HomepageSection receives them in that same order.
     */
    public ComposeRouteDispatcher(Modifier firstArg, String secondArg, List thirdArg, Function1 fourthArg, int changedFlags) {
        this.caseIndex = 5;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Uses case 15, which reaches default. The slots are filled so that default passes secondArg,
     * fourthArg, thirdArg, firstArg, which gives LocalPickerComponent the parameters back in this
     * constructor's order.
     */
    public ComposeRouteDispatcher(Function1 secondArg, Function0 fourthArg, Function2 thirdArg, LocalPickerViewModel firstArg, int changedFlags) {
        this.caseIndex = 15;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 14: the WrappedTask goes to secondArg and the Modifier to firstArg. TaskItem takes the
     * task before the Modifier, so branch 14 reads secondArg first.
     */
    public ComposeRouteDispatcher(WrappedTask secondArg, Modifier firstArg, Function1 thirdArg, Function1 fourthArg, int changedFlags) {
        this.caseIndex = 14;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * General form where the last value parameter lands in firstArg. It fits branches such as 4,
     * 6, 7 and 9 that pass firstArg last.
     */
    public ComposeRouteDispatcher(Object secondArg, Object thirdArg, Object fourthArg, Object firstArg, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object commonObj0, Object commonObj1) {
        switch (caseIndex) {
            case 0:
                // thirdArg is cast to Integer and then unboxed for IndexedItemRow. If it held
                // null, unboxing would throw a NullPointerException.
                DualColumnSelectorKt.IndexedItemRow((SelectableItem) this.secondArg, (Integer) this.thirdArg, (Function0) fourthArg, (Modifier) this.firstArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                EngineChooserKt.EngineChooser((List)secondArg, (WrappedEngineInfo)thirdArg, (Function1)firstArg, (Function0)fourthArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                GuideChecklistCardKt.GuideChecklistCard((String)secondArg, (List)thirdArg, (Modifier)firstArg, (Function0)fourthArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                // The two Function1 callbacks are passed as fourthArg then firstArg. Swapping the
                // slots in the constructor would swap the two handlers without any compile error.
                HistoryStatsActivityKt.DateRangePicker((LocalDate)secondArg, (LocalDate)thirdArg, (Function1)fourthArg, (Function1)firstArg, (Composer)commonObj0,RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                ProviderConfigBottomSheetKt.ApiKeyField((String)this.secondArg, (ProviderConfigField.ApiKey)this.thirdArg, (String)fourthArg, (Function1)this.firstArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                HomepagePageKt.HomepageSection((Modifier)firstArg,(String) secondArg, (List)thirdArg, (Function1)fourthArg, (Composer)commonObj0,RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                PluginPageKt.PluginPage((CustomizeUiState)this.secondArg, (PluginGroupUiState)thirdArg, (Function1)fourthArg, (Function1)this.firstArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                TaskPageKt.TaskFilterBar((TaskFilter)secondArg, (TaskSortOrder)thirdArg, (Function1)fourthArg, (Function1)this.firstArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                EditGroupDialogKt.EditGroupDialog((LocalPluginGroup)secondArg, (String)thirdArg, (Function1)this.firstArg, (Function0)fourthArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                SettingsComponentsKt.DisplayStyleSelector((String)secondArg, (List)thirdArg, (FloatingIslandPluginDisplayStyle)fourthArg,(Function1)this.firstArg,(Composer)commonObj0 ,RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 10:
                // Both Lists come from secondArg and thirdArg in that order. The view model
                // travels in firstArg and is passed last.
                DialogStoreComponentKt.DialogStorePluginList((List)this.secondArg, (List)this.thirdArg, (Function2)fourthArg, (StoreDialogViewModel) this.firstArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 11:
                StoreDialogKt.StoreDialog((StoreDialogViewModel)this.secondArg, (LocalPluginGroup)thirdArg, (Function0)fourthArg, (Function1)this.firstArg ,(Composer)commonObj0,RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 12:
                // Case 12 is the only branch that casts firstArg to Function2. Its view model sits
                // in secondArg.
                StoreComponentKt.StorePluginList((PluginStoreViewModel)secondArg, (List)thirdArg, (List)fourthArg, (Function2)firstArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 13:
                TaskCardKt.TaskCard((Task)secondArg,(LocalPickerViewModel)thirdArg, (Function1)fourthArg,(Function1)firstArg , (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 14:
                TaskItemKt.TaskItem((WrappedTask)secondArg,(Modifier)firstArg, (Function1)thirdArg,(Function1)fourthArg , (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // Also reached for caseIndex 15, which the LocalPickerViewModel constructor sets,
                // and for any value outside 0 to 14.
                LocalPickerComponentKt.LocalPickerComponent((Function1)secondArg, (Function0)fourthArg, (Function2)thirdArg, (LocalPickerViewModel)firstArg, (Composer)commonObj0, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
