/*
 * Click handler over a SearchOptions. Kind 0 empties the query and then turns search off. Any
 * other kind turns search on without touching the query.
 */
package taldeto.fast.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchOptionsAction implements Function0 {
    public final int kind;
    public final SearchOptions options;

    public SearchOptionsAction(SearchOptions options, int kind) {
        this.kind = kind;
        this.options = options;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Clears the query and deactivates the search
                SearchOptions searchOptions = options;
                // The query is cleared before deactivation, so the text is already empty when the
                // activation callback runs.
                searchOptions.getOnValueChange().invoke("");
                searchOptions.getOnActivatedChange().invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                options.getOnActivatedChange().invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
