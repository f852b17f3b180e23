/*
 * A handler that acts only when pagerState.j() returns a positive value. In that case it passes
 * scope and a new coroutine object holding pagerState to BuildersKt.c.
 */
package taldeto.fast.guide;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

// Launches a pager scroll when the pager is past its first page
public final class PagerScrollEffect implements Function0 {
    public final PagerState pagerState;
    public final CoroutineScope scope;

    @Override
    public final Object invoke() {
        // A result of 0 or any negative value skips the call, so invoke does nothing except return
        // Unit.
        if (this.pagerState.j() > 0) {
            BuildersKt.c(this.scope, null, null, new UserGuideSheetKt$GuideContent$1$2$1$1$1(this.pagerState, null), 3);
        }
        return Unit.INSTANCE;
    }

    public PagerScrollEffect(PagerState pagerState2, CoroutineScope coroutineScope) {
        this.pagerState = pagerState2;
        this.scope = coroutineScope;
    }
}
