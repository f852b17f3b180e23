/*
 * Wraps a one-argument action and a LocalPlugin into a no-argument callback that passes the stored
 * plugin to the action and returns Unit.
 */
package taldeto.fast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import taldeto.fast.plugin.LocalPlugin;

public final class PluginActionCallback implements Function0 {
    // call-site selector; every variant invokes the action with the plugin
    public final int kind;
    public final Function1 action;
    public final LocalPlugin plugin;

    /**
     * The argument order is action, plugin, kind. kind is stored without range checks, and invoke
     * treats every non-zero value exactly like 0.
     */
    public PluginActionCallback(Function1 action, LocalPlugin plugin, int kind) {
        this.kind = kind;
        this.action = action;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke() {
        // The action's own return value is discarded, and the callback always yields Unit.
        switch (kind) {
            case 0:
                this.action.invoke(this.plugin);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.plugin);
                return Unit.INSTANCE;
        }
    }
}
