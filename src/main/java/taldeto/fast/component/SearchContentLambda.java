/*
 * Captures the three arguments and the changed mask of a SearchResultsHeader call. Each invoke
 * calls SearchResultsHeader again with the same values and the current Composer.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for SearchResultsHeader, rerunning it with the captured count, text resource and
 * close callback.
 */
public final class SearchContentLambda implements Function2 {
    public final int count;
    /**
     * Passed on unchanged as SearchResultsHeader's second argument.
     */
    public final int selected;
    public final Function0 onSearch;
    public final int changed;

    public SearchContentLambda(int count, int selected, Function0 onSearch, int changed) {
        this.count = count;
        this.selected = selected;
        this.onSearch = onSearch;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).getClass();
        // The low bit is forced before updateChangedFlags, so a stored mask of 2 is passed in as
        // 3.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int selected = this.selected;
        Function0 onSearch = this.onSearch;
        SearchKt.SearchResultsHeader(this.count, selected, onSearch, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
