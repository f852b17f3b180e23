/*
 * Replays a PluginIconButton call for one LocalPlugin, with its stored icon, execute state, click
 * action and layout values, using the Composer passed to invoke; the integer argument is not used.
 */
package taldeto.fast.feature.floatbar.components;

import android.graphics.drawable.Drawable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import taldeto.fast.plugin.ExecuteState;
import taldeto.fast.plugin.LocalPlugin;

public final class FloatbarIconContent implements Function2 {
    public final int changed;
    public final LocalPlugin plugin;
    public final Drawable icon;
    public final ExecuteState executeState;
    public final Function0 onClick;
    public final Modifier modifier;
    /**
     * A plain float, handed straight to PluginIconButton.
     */
    public final float size;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // A fixed 0 is passed as the last argument because no defaults mask is stored; the changed
        // mask gets bit 1 set first.
        FloatbarKt.PluginIconButton(this.plugin, this.icon, this.executeState, this.onClick, this.modifier, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }

    public FloatbarIconContent(LocalPlugin plugin, Drawable icon, ExecuteState executeState, Function0 onClick, Modifier modifier, float size, int changed) {
        this.plugin = plugin;
        this.icon = icon;
        this.executeState = executeState;
        this.onClick = onClick;
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
    }
}
