/*
 * Holds the arguments of one composable call so that Compose can run that call again when its
 * scope recomposes. A constructor fills five untyped argument slots, the changed-flags mask and a
 * case number. Compose then calls invoke with a Composer, and invoke casts the slots back to the
 * types that the selected composable expects and calls it. Several constructors store their
 * parameters in shuffled slots, and invoke reads them back in the matching shuffled order, so a
 * constructor and its invoke branch must always be changed together.
 */
package taldeto.fast.component;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.components.FloatingToolbarSlotsKt;
import taldeto.fast.feature.llm.components.MessageBubblesKt;
import taldeto.fast.feature.llm.components.TextSelectionMenuKt;
import taldeto.fast.feature.llm.pages.ChatMessage;
import taldeto.fast.feature.llm.pages.TextSelectionMenuState;
import taldeto.fast.feature.llm.pages.providers.ModelFilter;
import taldeto.fast.feature.llm.pages.providers.ProviderConfigBottomSheetKt;
import taldeto.fast.feature.llm.pages.providers.ProviderDetailPageKt;
import taldeto.fast.feature.llm.provider.LlmProviderConfig;
import taldeto.fast.feature.llm.provider.ProviderConfigField;
import taldeto.fast.feature.llm.workflow.models.WorkflowState;
import taldeto.fast.feature.main.MainViewModel;
import taldeto.fast.feature.main.PageContainerKt;
import taldeto.fast.feature.store.dialog.DialogStoreComponentKt;
import taldeto.fast.feature.store.dialog.StoreDialogViewModel;
import taldeto.fast.feature.task.WrappedTask;
import taldeto.fast.feature.task.component.TaskCardKt;
import taldeto.fast.feature.task.component.TaskItemKt;
import taldeto.fast.feature.task.component.TextFieldKt;

// Recomposition callback shared by several composables; caseIndex selects the composable that is re-invoked.
public final class ComposeCallbackDispatcher implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 11 each have their own branch, and any other
     * value, including a negative one, falls through to LabeledTextField.
     */
    public final int caseIndex;
    /**
     * The five slots are typed Object, and what each one holds depends on caseIndex. A value of
     * the wrong type stored in a slot is only caught as a ClassCastException when invoke runs
     * during recomposition, not when the object is built.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;
    /**
     * Changed mask from the original call. invoke sets its lowest bit and passes it through
     * updateChangedFlags on every re-run.
     */
    public final int changedFlags;

    /**
     * General form where the caller supplies caseIndex. Parameters come in the order first, third,
     * fifth, fourth (a Function1), second, and each is stored in the field of the same name.
     */
    public ComposeCallbackDispatcher(Object firstArg, Object thirdArg, Object fifthArg, Function1 fourthArg, Object secondArg, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fifthArg = fifthArg;
        this.fourthArg = fourthArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Same as the previous constructor except that secondArg comes before the Function1 fourthArg.
     * This lets a caller with the other argument order use it without casts, and the fields are
     * filled the same way.
     */
    public ComposeCallbackDispatcher(Object firstArg, Object thirdArg, Object fifthArg, Object secondArg, Function1 fourthArg, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fifthArg = fifthArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes case 9 and stores the parameters in different slots: firstArg goes to fifthArg,
     * secondArg to fourthArg, thirdArg to firstArg, fourthArg to thirdArg, and fifthArg to
     * secondArg. Branch 9 reads fifthArg, fourthArg, firstArg, thirdArg, secondArg, so
     * DialogStoreComponent gets them back in this constructor's parameter order.
     */
    public ComposeCallbackDispatcher(Function0 firstArg, Function1 secondArg, Function0 thirdArg, Function2 fourthArg, StoreDialogViewModel fifthArg, int changedFlags) {
        this.caseIndex = 9;
        this.fifthArg = firstArg;
        this.fourthArg = secondArg;
        this.firstArg = thirdArg;
        this.thirdArg = fourthArg;
        this.secondArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 0: the List, config, Function1, Function0 and Modifier land in firstArg, thirdArg,
     * fourthArg, fifthArg and secondArg. This is exactly the order in which branch 0 passes them
     * to SingleColumnSelector.
     */
    public ComposeCallbackDispatcher(List firstArg, DualColumnSelectorConfig thirdArg, Function1 fourthArg, Function0 fifthArg, Modifier secondArg, int changedFlags) {
        this.caseIndex = 0;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 1: the second List is kept in fifthArg and the config in thirdArg. Branch 1 passes
     * fifthArg as DualColumnSelector's second parameter.
     */
    public ComposeCallbackDispatcher(List firstArg, List fifthArg, Function1 fourthArg, DualColumnSelectorConfig thirdArg, Modifier secondArg, int changedFlags) {
        this.caseIndex = 1;
        this.firstArg = firstArg;
        this.fifthArg = fifthArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 3, worked through: the third parameter (a Function0) goes to fifthArg, the fourth to
     * thirdArg, and the fifth to fourthArg. Branch 3 passes fifthArg, thirdArg, fourthArg in that
     * order, so MessageBubble receives the three callbacks in the order given here.
     */
    public ComposeCallbackDispatcher(ChatMessage firstArg, Modifier secondArg, Function0 thirdArg, Function0 fourthArg, Function0 fifthArg, int changedFlags) {
        this.caseIndex = 3;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fifthArg = thirdArg;
        this.thirdArg = fourthArg;
        this.fourthArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 4: thirdArg goes to fourthArg, fourthArg to fifthArg, and fifthArg to thirdArg. Branch
     * 4 reads fourthArg, fifthArg, thirdArg, which restores the constructor order for
     * MessageBubbleWithActions.
     */
    public ComposeCallbackDispatcher(ChatMessage firstArg, Modifier secondArg, Function1 thirdArg, Function0 fourthArg, Function1 fifthArg, int changedFlags) {
        this.caseIndex = 4;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = thirdArg;
        this.fifthArg = fourthArg;
        this.thirdArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * General form with the Modifier first and a caller-supplied caseIndex. It matches the
     * branches that cast secondArg to Modifier, such as 2, 10 and the default LabeledTextField.
     */
    public ComposeCallbackDispatcher(Modifier secondArg, Object firstArg, Object thirdArg, Object fourthArg, Object fifthArg, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Case 8: the slots map straight across, and branch 8 reads them in the same order for
     * PageContainer.
     */
    public ComposeCallbackDispatcher(AppCompatActivity firstArg, Modifier secondArg, MainViewModel thirdArg, Function1 fourthArg, Function1 fifthArg, int changedFlags) {
        this.caseIndex = 8;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object commonObj0, Object commonObj1) {
        switch (caseIndex) {
            case 0:
                // Setting bit 0 of the stored mask asks Compose to re-run the body without regard
                // to parameter changes. For example, a stored 0b0110 becomes 0b0111 before
                // updateChangedFlags. Every branch below does the same.
                DualColumnSelectorKt.SingleColumnSelector((List) this.firstArg, (DualColumnSelectorConfig) this.thirdArg, (Function1) this.fourthArg, (Function0) this.fifthArg, (Modifier) this.secondArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                DualColumnSelectorKt.DualColumnSelector((List) this.firstArg, (List) this.fifthArg, (Function1) this.fourthArg, (DualColumnSelectorConfig) this.thirdArg, (Modifier) this.secondArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                FloatingToolbarSlotsKt.FloatingToolbarSlots((Modifier) this.secondArg, (List) this.firstArg, (Function2) this.thirdArg, (Function1) this.fourthArg, (Function2) this.fifthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                MessageBubblesKt.MessageBubble((ChatMessage) this.firstArg, (Modifier) this.secondArg, (Function0) this.fifthArg, (Function0) this.thirdArg, (Function0) this.fourthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                MessageBubblesKt.MessageBubbleWithActions((ChatMessage) this.firstArg, (Modifier) this.secondArg, (Function1) this.fourthArg, (Function0) this.fifthArg, (Function1) this.thirdArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                // Case 5 is filled through a general constructor. It reads firstArg, thirdArg,
                // fifthArg, secondArg and fourthArg, so the constructor's slot order has to follow
                // this line.
                TextSelectionMenuKt.TextSelectionMenu((TextSelectionMenuState) this.firstArg, (WorkflowState) this.thirdArg, (Function0) this.fifthArg, (Function0) this.secondArg, (Function1) this.fourthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                // Case 6 casts three slots to String and one to ProviderConfigField.BaseUrl. A
                // caller must store them in the slots named here, not in the parameter order of
                // BaseUrlField.
                ProviderConfigBottomSheetKt.BaseUrlField((String) this.firstArg, (ProviderConfigField.BaseUrl) this.thirdArg, (String) this.fifthArg, (String) this.secondArg, (Function1) this.fourthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                ProviderDetailPageKt.ModelListSection((LlmProviderConfig) this.firstArg, (String) this.thirdArg, (ModelFilter) this.fifthArg, (Function1) this.fourthArg, (Modifier) this.secondArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                PageContainerKt.PageContainer((AppCompatActivity) this.firstArg, (Modifier) this.secondArg, (MainViewModel) this.thirdArg, (Function1) this.fourthArg, (Function1) this.fifthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                DialogStoreComponentKt.DialogStoreComponent((Function0) this.fifthArg, (Function1) this.fourthArg, (Function0) this.firstArg, (Function2) this.thirdArg, (StoreDialogViewModel) this.secondArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 10:
                TaskCardKt.TaskInfoRow((Modifier) this.secondArg, (String) this.firstArg, (String) this.thirdArg, (ImageVector) this.fourthArg, (Function0) this.fifthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 11:
                // Case 11 reads secondArg as a Function1, not a Modifier, so the Modifier-first
                // constructor does not fit this case.
                TaskItemKt.TaskItemWithIcon((WrappedTask) this.firstArg, (Drawable) this.thirdArg, (Function0) this.fifthArg, (Function1) this.fourthArg, (Function1) this.secondArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // Reached for caseIndex 12 or any other unlisted value. It expects a Modifier in
                // secondArg and Strings in firstArg, thirdArg and fifthArg.
                TextFieldKt.LabeledTextField((Modifier) this.secondArg, (String) this.firstArg, (String) this.thirdArg, (Function1) this.fourthArg, (String) this.fifthArg, (Composer) commonObj0, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
