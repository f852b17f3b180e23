/*
 * Replays one of eight screen-level composables with stored arguments, chosen by kind. Five
 * constructors fix the kind themselves: 0 AvailableItemsColumn, 1 SearchTopAppBar, 2
 * HorizontalPluginGroup, 5 PageContent and 7 InputContent. A general constructor takes the kind
 * from its caller and serves 3 KeepAliveSheet, 4 OnboardingGuide and 6 LlmToolbar, which share its
 * argument shape. The Object fields are reused with different types per kind, so invoke casts each
 * back exactly as its constructor stored it. Every branch passes updateChangedFlags(changed | 1)
 * and returns Unit.
 */
package taldeto.fast.component;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.navigation.NavController;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.component.plugin.PluginGroupUiState;
import taldeto.fast.component.plugin.PluginItemCustomizedUiState;
import taldeto.fast.component.plugin.PluginItemHorizontalKt;
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel;
import taldeto.fast.feature.floatbarmanage.OnboardingState;
import taldeto.fast.feature.floatbarmanage.components.KeepAliveSheetKt;
import taldeto.fast.feature.floatbarmanage.components.OnboardingGuideKt;
import taldeto.fast.feature.floatbarmanage.model.KeepAliveState;
import taldeto.fast.feature.floatbarmanage.pages.FloatIslandManagePageKt;
import taldeto.fast.feature.llm.components.LlmToolbarKt;
import taldeto.fast.feature.main.WrappedEngineInfo;
import taldeto.fast.feature.main.component.InputBarKt;

public final class ScreenLambda implements Function2 {
    /**
     * By kind this holds: a List (0), a String (1 and 6), a Color (2), a KeepAliveState (3), an
     * OnboardingState (4), an AppCompatActivity (5), or a WrappedEngineInfo (7).
     */
    public final Object first;
    /**
     * Holds the second List (0), a Function1 (1), a PluginGroupUiState (2), a
     * FloatbarManageViewModel (5) or a FocusRequester (7). From the general constructor it holds
     * the Function received, which kind 3 casts to Function2 and kinds 4 and 6 cast to Function0.
     */
    public final Object second;
    public final boolean enabled;
    /**
     * Holds a Function0 for kinds 0, 3, 4, 5 and 6, a Function2 content slot for kind 1, a
     * Function1 for kind 2, and an AnnotatedString for kind 7.
     */
    public final Object content;
    /**
     * Holds a DualColumnSelectorConfig (0), a Function1 (1), a PluginItemCustomizedUiState (2), a
     * Function0 (3 to 6), or a TextFieldValue (7).
     */
    public final Object config;
    /**
     * Holds a Modifier for kinds 0, 1, 2, 4, 5 and 6, but kind 3 casts it to Function0 and kind 7
     * to Function1.
     */
    public final Object modifier;
    /**
     * Usually a Function1 or Function0 callback, but kind 5 keeps its NavController here.
     */
    public final Object callback;
    public final int changed;
    public final int kind;

    /**
     * Sets kind 1. The two Function1 parameters go to callback and second and reach
     * SearchTopAppBar as its second and third arguments, in that order.
     */
    public ScreenLambda(String str, Function1 function1, Function1 function12, boolean z, Function1 function13, Modifier modifier, Function2 function2, int i) {
        this.kind = 1;
        this.first = str;
        this.callback = function1;
        this.second = function12;
        this.enabled = z;
        this.config = function13;
        this.modifier = modifier;
        this.content = function2;
        this.changed = i;
    }

    /**
     * The kind is used exactly as given and must match the argument types. For kind 3 the Function
     * must be a Function2 and obj2 a Function0. For kinds 4 and 6 the Function must be a Function0
     * and obj2 a Modifier. Any other value sends these fields to a branch that casts them to other
     * types.
     */
    public ScreenLambda(Object obj, boolean z, Function0 function0, Function function, Function0 function02, Function0 function03, Object obj2, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.enabled = z;
        this.content = function0;
        this.second = function;
        this.config = function02;
        this.callback = function03;
        this.modifier = obj2;
        this.changed = i;
    }

    /**
     * Sets kind 7, which reaches the default branch. The trailing Function1 is kept in the
     * modifier field.
     */
    public ScreenLambda(WrappedEngineInfo wrappedEngineInfo, FocusRequester focusRequester, TextFieldValue textFieldValue, AnnotatedString annotatedString, Function1 function1, boolean z, Function1 function12, int i) {
        this.kind = 7;
        this.first = wrappedEngineInfo;
        this.second = focusRequester;
        this.config = textFieldValue;
        this.content = annotatedString;
        this.callback = function1;
        this.enabled = z;
        this.modifier = function12;
        this.changed = i;
    }

    /**
     * Sets kind 0. The availability flag goes to enabled and the Function0 to content.
     */
    public ScreenLambda(List list, List list2, DualColumnSelectorConfig dualColumnSelectorConfig, boolean z, Function1 function1, Function0 function0, Modifier modifier, int i) {
        this.kind = 0;
        this.first = list;
        this.second = list2;
        this.config = dualColumnSelectorConfig;
        this.enabled = z;
        this.callback = function1;
        this.content = function0;
        this.modifier = modifier;
        this.changed = i;
    }

    /**
     * Sets kind 5. The NavController is stored in callback and the two Function0 values in content
     * and config.
     */
    public ScreenLambda(AppCompatActivity appCompatActivity, FloatbarManageViewModel floatbarManageViewModel, boolean z, Function0 function0, Function0 function02, Modifier modifier, NavController navController, int i) {
        this.kind = 5;
        this.first = appCompatActivity;
        this.second = floatbarManageViewModel;
        this.enabled = z;
        this.content = function0;
        this.config = function02;
        this.modifier = modifier;
        this.callback = navController;
        this.changed = i;
    }

    /**
     * Sets kind 2. The Modifier comes first here, so first holds the Color instead.
     */
    public ScreenLambda(Modifier modifier, Color color, PluginGroupUiState pluginGroupUiState, PluginItemCustomizedUiState pluginItemCustomizedUiState, Function1 function1, boolean z, Function1 function12, int i) {
        this.kind = 2;
        this.modifier = modifier;
        this.first = color;
        this.second = pluginGroupUiState;
        this.config = pluginItemCustomizedUiState;
        this.callback = function1;
        this.enabled = z;
        this.content = function12;
        this.changed = i;
    }

    /**
     * Each branch casts the second argument to Integer only as a check and ignores its value. The
     * Composer is always the first argument.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DualColumnSelectorConfig dualColumnSelectorConfig = (DualColumnSelectorConfig) this.config;
                Function0 function0 = (Function0) this.content;
                Modifier modifier = (Modifier) this.modifier;
                DualColumnSelectorKt.AvailableItemsColumn((List) this.first, (List) this.second, dualColumnSelectorConfig, this.enabled, (Function1) this.callback, function0, modifier, composer, nextChanged);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier2 = (Modifier) this.modifier;
                Function2 function2 = (Function2) this.content;
                SearchTopAppBarKt.SearchTopAppBar((String) this.first, (Function1) this.callback, (Function1) this.second, this.enabled, (Function1) this.config, modifier2, function2, composer2, nextChanged2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PluginGroupUiState pluginGroupUiState = (PluginGroupUiState) this.second;
                boolean z = this.enabled;
                Function1 function1 = (Function1) this.content;
                PluginItemHorizontalKt.HorizontalPluginGroup((Modifier) this.modifier, (Color) this.first, pluginGroupUiState, (PluginItemCustomizedUiState) this.config, (Function1) this.callback, z, function1, composer3, nextChanged3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int nextChanged4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // KeepAliveSheet receives the fields in the general constructor's parameter order:
                // first, enabled, content, second, config, callback, modifier.
                KeepAliveSheetKt.KeepAliveSheet((KeepAliveState) this.first, this.enabled, (Function0) this.content, (Function2) this.second, (Function0) this.config, (Function0) this.callback, (Function0) this.modifier, composer4, nextChanged4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 function02 = (Function0) this.callback;
                Modifier modifier3 = (Modifier) this.modifier;
                OnboardingGuideKt.OnboardingGuide((OnboardingState) this.first, this.enabled, (Function0) this.content, (Function0) this.second, (Function0) this.config, function02, modifier3, composer5, nextChanged5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                FloatbarManageViewModel floatbarManageViewModel = (FloatbarManageViewModel) this.second;
                Modifier modifier4 = (Modifier) this.modifier;
                NavController navController = (NavController) this.callback;
                FloatIslandManagePageKt.PageContent((AppCompatActivity) this.first, floatbarManageViewModel, this.enabled, (Function0) this.content, (Function0) this.config, modifier4, navController, composer6, nextChanged6);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged7 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 function03 = (Function0) this.callback;
                Modifier modifier5 = (Modifier) this.modifier;
                LlmToolbarKt.LlmToolbar((String) this.first, this.enabled, (Function0) this.content, (Function0) this.second, (Function0) this.config, function03, modifier5, composer7, nextChanged7);
                return Unit.INSTANCE;
            // Reached for kind 7 and for any kind outside 0 to 6, casting the fields to the types
            // the kind-7 constructor stores.
            default:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).getClass();
                int nextChanged8 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean z2 = this.enabled;
                Function1 function12 = (Function1) this.modifier;
                InputBarKt.InputContent((WrappedEngineInfo) this.first, (FocusRequester) this.second, (TextFieldValue) this.config, (AnnotatedString) this.content, (Function1) this.callback, z2, function12, composer8, nextChanged8);
                return Unit.INSTANCE;
        }
    }
}
