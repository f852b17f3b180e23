/*
 * A no-argument handler with two paths, chosen by enabled, which is fixed at construction. When
 * enabled is true it runs onEnabled. When it is false it passes scope and a new coroutine object
 * holding pagerState to BuildersKt.c. Either way it returns Unit.
 */
package taldeto.fast.guide;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

// Runs the callback when enabled, otherwise launches a pager scroll
public final class GuideToggleAction implements Function0 {
    public final boolean enabled;
    public final Function0 onEnabled;
    public final CoroutineScope scope;
    public final PagerState pagerState;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        if (this.enabled) {
            // Only this path runs the stored callback; the disabled path never calls it.
            this.onEnabled.invoke();
        } else {
            BuildersKt.c(this.scope, null, null, new UserGuideSheetKt$GuideContent$1$2$3$1$1(this.pagerState, null), 3);
        }
        return unit;
    }

    /**
     * Each value is captured once. A change in enabled is seen only by a new instance, not by an
     * existing one.
     */
    public GuideToggleAction(boolean z, Function0 function0, CoroutineScope coroutineScope, PagerState pagerState2) {
        this.enabled = z;
        this.onEnabled = function0;
        this.scope = coroutineScope;
        this.pagerState = pagerState2;
    }
}
