/*
 * Replays one of two composables, picked by the constructor: kind 0 draws PluginItemLayout for a
 * label, display style and content lambda, and kind 1 draws permissionStatusCard for a
 * PermissionStatus with an action and a modifier. The three Object fields change type with kind
 * and are cast back in invoke, while size and changed mean the same in both.
 */
package taldeto.fast.feature.floatbar.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.floatbarmanage.components.PermissionStatusCardKt;
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle;
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus;

public final class PluginCardContent implements Function2 {
    public final int kind;
    public final int changed;
    public final float size;
    /**
     * first, second and third hold label, display style and content for kind 0, and status,
     * callback and modifier for kind 1; a mismatch would throw ClassCastException in invoke.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Here size sits third, between the display style and the content, whereas for
                // kind 1 it comes after the modifier.
                FloatbarKt.PluginItemLayout((String) this.first, (FloatingIslandPluginDisplayStyle) this.second, this.size, (ComposableLambdaImpl) this.third, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                PermissionStatusCardKt.permissionStatusCard((PermissionStatus) this.first, (Function1) this.second, (Modifier) this.third, this.size, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    public PluginCardContent(String label, FloatingIslandPluginDisplayStyle displayStyle, float size, ComposableLambdaImpl content, int changed) {
        this.kind = 0;
        this.first = label;
        this.second = displayStyle;
        this.size = size;
        this.third = content;
        this.changed = changed;
    }

    public PluginCardContent(PermissionStatus permissionStatus, Function1 onAction, Modifier modifier, float size, int changed) {
        this.kind = 1;
        this.first = permissionStatus;
        this.second = onAction;
        this.third = modifier;
        this.size = size;
        this.changed = changed;
    }
}
