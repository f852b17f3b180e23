/*
 * A no-argument callback whose one stored object means different things depending on kind. Kinds 0
 * through 4 treat it as a Function0 and run it, returning Unit. Any other kind treats it as a
 * plugin id string, looks the plugin up in PluginsManagerV2 and returns a PluginLoadResult that
 * pairs the plugin with its icon.
 */
package taldeto.fast.feature.task.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.kv.PluginsManagerV2;
import taldeto.fast.plugin.LocalPlugin;
import taldeto.fast.plugin.LocalPluginExtKt;

// Runs a callback, or loads a plugin and its icon by id
public final class PluginLoadAction implements Function0 {
    public final Object obj;
    public final int kind;

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj = this.obj;
        switch (i) {
            case 0:
                ((Function0) obj).invoke();
                return unit;
            case 1:
                ((Function0) obj).invoke();
                return unit;
            case 2: {
                Function0 function0 = (Function0) obj;
                if (function0 != null) {
                    function0.invoke();
                }
                return unit;
            }
            case 3: {
                ((Function0) obj).invoke();
                return unit;
            }
            case 4: {
                Function0 function02 = (Function0) obj;
                if (function02 != null) {
                    function02.invoke();
                }
                return unit;
            }
            default:
                String str = (String) obj;
                // A null id skips the lookup. When no plugin matches, both the plugin and the icon
                // in the result are null, because the icon is resolved only for a plugin that was
                // found.
                LocalPlugin findPluginById = str != null ? PluginsManagerV2.INSTANCE.findPluginById(str) : null;
                return new PluginLoadResult(findPluginById, findPluginById != null ? LocalPluginExtKt.resolvePluginIcon(findPluginById) : null);
        }
    }

    public PluginLoadAction(Object obj, int i) {
        this.kind = i;
        this.obj = obj;
    }
}
