package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart lambda that reruns Screen with the captured arguments when its recompose scope is
 * invalidated.
 */
public final class ScreenContentLambda implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final List items;
    public final SearchOptions options;
    public final Function2 leading;
    public final Function2 trailing;
    public final ComposableLambdaImpl content;
    public final int changed;
    public final int changedExtra;

    public ScreenContentLambda(String title, boolean enabled, Function0 onClick, Function0 onLongClick, List items, SearchOptions options, Function2 leading, Function2 trailing, ComposableLambdaImpl content, int changed, int changedExtra) {
        this.title = title;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.items = items;
        this.options = options;
        this.leading = leading;
        this.trailing = trailing;
        this.content = content;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).getClass();
        // Only the first flag word gets the forced bit; changedExtra is passed through unchanged
        // because it holds the flags for the later parameters.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposableLambdaImpl content = this.content;
        int changedExtra = this.changedExtra;
        ScreenKt.Screen(this.title, this.enabled, this.onClick, this.onLongClick, this.items, this.options, this.leading, this.trailing, (Function3) content, composer, changedFlags, changedExtra);
        return Unit.INSTANCE;
    }
}
