/*
 * Replays one of three composables that share the parameter shape (boolean, action), picked by
 * kind: 0 runs EmailVerificationLifecycleEffect, 1 runs CollapsibleSection, and any other value
 * runs TaskHeader. The first invoke argument is the Composer, and the integer argument is unboxed
 * and discarded.
 */
package taldeto.fast.feature.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.pages.QuickSummonGuidePageKt;
import taldeto.fast.feature.task.component.TaskCardKt;

public final class AuthComponentsContent implements Function2 {
    public final int kind;
    public final int changed;
    public final boolean flag;
    public final Function0 action;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Every branch passes the same flag, action and changed mask with bit 1 set; a kind of 5,
        // for example, falls to the default and draws TaskHeader.
        switch (this.kind) {
            case 0:
                AuthComponentsKt.EmailVerificationLifecycleEffect(this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                QuickSummonGuidePageKt.CollapsibleSection(this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                TaskCardKt.TaskHeader(this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * kind comes last and is stored as given, with no range check.
     */
    public AuthComponentsContent(boolean flag, Function0 action, int changed, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }
}
