/*
 * Restart lambda that reruns NavigationTopBar with the captured title, both callbacks, the item
 * list and the search options. It passes the stored mask with its low bit set. Both branches of
 * the kind switch make the same call with the same arguments, so kind does not change the result.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavigationContentLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Function0 onBack;
    public final Function0 onTitleClick;
    public final List items;
    public final SearchOptions options;
    /**
     * Mask of the original call. invoke sets its low bit and then passes it through
     * updateChangedFlags, so a stored 2 is passed in as 3.
     */
    public final int changedFlags;

    public NavigationContentLambda(String title, Function0 onBack, Function0 onTitleClick, List items, SearchOptions options, int changedFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.onBack = onBack;
        this.onTitleClick = onTitleClick;
        this.items = items;
        this.options = options;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Kind 0 and every other value reach identical calls. The first branch only copies options
        // into a local first.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                SearchOptions searchOptions = this.options;
                NavigationKt.NavigationTopBar(this.title, this.onBack, this.onTitleClick, this.items, searchOptions, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                NavigationKt.NavigationTopBar(this.title, this.onBack, this.onTitleClick, this.items, this.options, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
