/*
 * One wrapper re-issues three unrelated calls, and the constructor used determines which. The
 * PluginItemUiStatus constructor sets variant 0 for StatusIcon, the LazyListState one sets 1 for
 * OnBottomReached, and the Modifier one sets 2 for RoundedCard. Because target and payload are
 * typed Object, invoke casts them back per variant. The roles of changed and flags also depend on
 * the variant. Only the three constructors set variant, so each cast matches what its constructor
 * stored.
 */
package taldeto.fast.component.plugin;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.store.fullpage.StoreComponentKt;

public final class PluginItemStatusComposableLambda implements Function2 {
    public final int variant;
    /**
     * Holds a Modifier for variants 0 and 2 and the Function0 callback for variant 1.
     */
    public final Object payload;
    /**
     * Changed mask for variants 0 and 2. For variant 1 it is an ordinary int argument of
     * OnBottomReached.
     */
    public final int changed;
    public final Object target;
    /**
     * Passed after the mask for variants 0 and 2. For variant 1 it is the changed mask that
     * receives bit 0.
     */
    public final int flags;

    /**
     * Variant 1 constructor: the int after target is forwarded to OnBottomReached as a plain
     * argument, while flags holds the mask.
     */
    public PluginItemStatusComposableLambda(LazyListState target, int changed, Function0 payload, int flags) {
        this.variant = 1;
        this.target = target;
        this.changed = changed;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer statusComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int statusChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier = (Modifier) this.payload;
                int statusFlags = this.flags;
                PluginItemHorizontalKt.StatusIcon((PluginItemUiStatus) this.target, modifier, statusComposer, statusChanged, statusFlags);
                return Unit.INSTANCE;
            case 1:
                Composer bottomComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Here flags, not changed, gets bit 0 and goes through updateChangedFlags. With
                // changed 3 and flags 0, OnBottomReached receives 3 and updateChangedFlags(1).
                int bottomChanged = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                StoreComponentKt.OnBottomReached((LazyListState) this.target, this.changed, (Function0) this.payload, bottomComposer, bottomChanged);
                return Unit.INSTANCE;
            default:
                Composer cardComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int cardChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.target;
                int cardFlags = this.flags;
                // payload is cast to Modifier and target to ComposableLambdaImpl, a pairing that
                // only the variant 2 constructor sets up.
                StoreComponentKt.RoundedCard((Modifier) this.payload, composableLambdaImpl, cardComposer, cardChanged, cardFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Variant 2 constructor: the modifier and body lambda for RoundedCard, with changed as mask
     * and flags passed last.
     */
    public PluginItemStatusComposableLambda(Modifier payload, ComposableLambdaImpl target, int changed, int flags) {
        this.variant = 2;
        this.payload = payload;
        this.target = target;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Variant 0 constructor: target holds the status and payload holds the modifier for
     * StatusIcon.
     */
    public PluginItemStatusComposableLambda(PluginItemUiStatus target, Modifier payload, int changed, int flags) {
        this.variant = 0;
        this.target = target;
        this.payload = payload;
        this.changed = changed;
        this.flags = flags;
    }
}
