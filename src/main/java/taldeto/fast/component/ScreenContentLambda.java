/*
 * Restart lambda for Screen. The constructor captures every argument of the original call,
 * including the content lambda and both masks. invoke calls Screen again with those same values
 * and the current Composer.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function2 {
    public final String title;
    public final boolean hideNavigation;
    public final Function0 onBack;
    public final Function0 onNavigate;
    public final List items;
    public final SearchOptions options;
    public final Function2 bottomBar;
    public final Function2 floatingActionButton;
    /**
     * Stored as ComposableLambdaImpl but cast to Function3 at the call, so the cast in invoke
     * requires it to implement Function3.
     */
    public final ComposableLambdaImpl content;
    /**
     * Changed mask of the original call. For example, a stored 0 becomes 1 once invoke sets the
     * low bit.
     */
    public final int changed;
    public final int defaults;

    public ScreenContentLambda(String title, boolean hideNavigation, Function0 onBack, Function0 onNavigate, List items, SearchOptions options, Function2 bottomBar, Function2 floatingActionButton, ComposableLambdaImpl content, int changed, int defaults) {
        this.title = title;
        this.hideNavigation = hideNavigation;
        this.onBack = onBack;
        this.onNavigate = onNavigate;
        this.items = items;
        this.options = options;
        this.bottomBar = bottomBar;
        this.floatingActionButton = floatingActionButton;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The Integer argument is checked and then ignored. The rerun uses only the stored masks.
        Composer composer = (Composer) p0;
        ((Integer) p1).getClass();
        // Only the changed mask gets the forced bit; defaults is the default-argument mask and is
        // passed through unchanged so omitted arguments resolve the same way.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambdaImpl content = this.content;
        int defaults = this.defaults;
        ScreenKt.Screen(this.title, this.hideNavigation, this.onBack, this.onNavigate, this.items, this.options, this.bottomBar, this.floatingActionButton, (Function3) content, composer, changedFlags, defaults);
        return Unit.INSTANCE;
    }
}
