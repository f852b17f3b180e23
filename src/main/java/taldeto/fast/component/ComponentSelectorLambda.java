/*
 * Replays one of five composables that all take a title string, a click callback, the Composer and
 * the changed flags. The kind fixed at construction picks the target: 0 is BottomSheetItem, 1
 * TitleChip, 2 errorCard, 3 ActionChip, and any other value GuideContent. Every branch forwards
 * the same title and onClick with updateChangedFlags(changed | 1).
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbar.components.FloatbarKt;
import taldeto.fast.feature.llm.pages.providers.ProviderDetailPageKt;
import taldeto.fast.feature.main.component.InputBarKt;
import taldeto.fast.guide.UserGuideSheetKt;

public final class ComponentSelectorLambda implements Function2 {
    public final String title;
    public final Function0 onClick;
    public final int changed;
    /**
     * Never validated; values outside 0 to 3, such as 4 or -1, take the default branch.
     */
    public final int kind;

    public ComponentSelectorLambda(String str, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.title = str;
        this.onClick = function0;
        this.changed = i;
    }

    /**
     * The fields are copied into locals and the Integer argument is cast before the switch, so
     * that check happens for every kind. Each branch then computes its own adjusted flags.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = this.title;
        Function0 function0 = this.onClick;
        int i = this.kind;
        int i2 = this.changed;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int nextChanged = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                BottomSheetKt.BottomSheetItem(str, function0, composer, nextChanged);
                return Unit.INSTANCE;

            case 1:
                int nextChanged2 = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                FloatbarKt.TitleChip(str, function0, composer, nextChanged2);
                return Unit.INSTANCE;

            case 2:
                int nextChanged3 = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ProviderDetailPageKt.errorCard(str, function0, composer, nextChanged3);
                return Unit.INSTANCE;

            case 3:
                int nextChanged4 = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                InputBarKt.ActionChip(str, function0, composer, nextChanged4);
                return Unit.INSTANCE;
            // Reached for kind 4 and for any other value not listed above.
            default:
                int nextChanged5 = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                UserGuideSheetKt.GuideContent(str, function0, composer, nextChanged5);
                return Unit.INSTANCE;
        }
    }
}
