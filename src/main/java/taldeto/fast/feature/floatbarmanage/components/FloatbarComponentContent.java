/*
 * One Function2 class backs four composable calls, and the constructor used fixes which one.
 * Variant 0 calls KeepAliveStepRow, 1 calls AppList, 2 calls PluginSelectorContent, and any other
 * value calls MessagesList. The generic slots first to fifth, plus flag, hold that call's
 * arguments, so their types depend on the variant. invoke casts the slots back, so a mismatched
 * slot fails with ClassCastException only when the content is drawn.
 */
package taldeto.fast.feature.floatbarmanage.components;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel;
import taldeto.fast.feature.floatbarmanage.pages.AppSelectorPageKt;
import taldeto.fast.feature.floatbarmanage.pages.PluginSelectorPageKt;
import taldeto.fast.feature.llm.pages.LlmViewModel;
import taldeto.fast.feature.llm.pages.chat.ChatPageKt;
import taldeto.fast.plugin.LocalPlugin;

public final class FloatbarComponentContent implements Function2 {
    /**
     * Only the constructors set this, to 0, 3, 1 or 2 in their order of declaration. invoke treats
     * any value outside 0 to 2 as the MessagesList case.
     */
    public final int variant;
    /**
     * The slot names do not follow argument order. For variant 1, first holds AppList's last
     * argument, a String, and second holds its Modifier.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Each target composable's single boolean, passed in that composable's own parameter position.
     */
    public final boolean flag;
    public final Object fifth;
    /**
     * Flags from the original call. Every branch ORs in 1 and normalises the result with
     * updateChangedFlags before the call.
     */
    public final int $$changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Variant 0 passes first, second, flag, fourth, third, fifth. The String in third
                // comes after the Function1 in fourth.
                KeepAliveSheetKt.KeepAliveStepRow((String) this.first, (String) this.second, this.flag, (Function1) this.fourth, (String) this.third, (Function0) this.fifth, composer, updatedChanged);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Variant 1 passes second, third, fourth, flag, fifth, and first last.
                AppSelectorPageKt.AppList((Modifier) this.second, (List) this.third, (Function1) this.fourth, this.flag, (Function1) this.fifth, (String) this.first, composer2, updatedChanged2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Variant 2 is the only case that passes the slots in plain order: first, second,
                // third, fourth, flag, fifth.
                PluginSelectorPageKt.PluginSelectorContent((PaddingValues) this.first, (LocalPlugin[]) this.second, (List) this.third, (FloatbarManageViewModel) this.fourth, this.flag, (FloatbarManageViewModel.PluginSelectionCardState) this.fifth, composer3, updatedChanged3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedChanged4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                LlmViewModel llmViewModel = (LlmViewModel) this.fifth;
                Function1 callback = (Function1) this.fourth;
                // Variant 3 uses third as the LazyListState and passes fifth (the view model)
                // before fourth (the callback).
                ChatPageKt.MessagesList((Modifier) this.first, (List) this.second, this.flag, (LazyListState) this.third, llmViewModel, callback, composer4, updatedChanged4);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds variant 0 for KeepAliveStepRow. Each parameter name gives the slot its argument is
     * stored in.
     */
    public FloatbarComponentContent(String first, String second, boolean flag, Function1 fourth, String third, Function0 fifth, int changed) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
        this.$$changed = changed;
    }

    /**
     * Builds variant 3 for MessagesList. The view model goes into fifth and the callback into
     * fourth, matching the order invoke reads them.
     */
    public FloatbarComponentContent(Modifier first, List second, boolean flag, LazyListState third, LlmViewModel fifth, Function1 fourth, int changed) {
        this.variant = 3;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.$$changed = changed;
    }

    /**
     * Builds variant 1 for AppList. Its trailing String is stored in first, which invoke passes as
     * the last argument.
     */
    public FloatbarComponentContent(Modifier second, List third, Function1 fourth, boolean flag, Function1 fifth, String first, int changed) {
        this.variant = 1;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.fifth = fifth;
        this.first = first;
        this.$$changed = changed;
    }

    /**
     * Builds variant 2 for PluginSelectorContent, storing the arguments in the same order they are
     * passed.
     */
    public FloatbarComponentContent(PaddingValues first, LocalPlugin[] second, List third, FloatbarManageViewModel fourth, boolean flag, FloatbarManageViewModel.PluginSelectionCardState fifth, int changed) {
        this.variant = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.fifth = fifth;
        this.$$changed = changed;
    }
}
