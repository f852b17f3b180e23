/*
 * Re-runs a composable member of the captured MainActivity. Kind 0 calls StartupTraceEffect, and
 * any other kind calls ScreenContent. Each gets the supplied Composer and the stored flags with
 * their lowest bit set and passed through updateChangedFlags.
 */
package taldeto.fast.feature.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final int changed;

    public MainActivityContent(MainActivity activity, int changed, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        // The activity and the flags are copied to locals before the switch so that both branches
        // share them. The Unit returned is the same singleton either way.
        int changed = this.changed;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int stable = MainActivity.$stable;
        switch (this.kind) {
            case 0:
                mainActivity.StartupTraceEffect(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            default:
                mainActivity.ScreenContent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
        }
    }
}
