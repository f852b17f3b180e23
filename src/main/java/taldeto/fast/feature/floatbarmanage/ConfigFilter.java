/*
 * Wraps a ConfigFilterFunction as a java.util.function.Predicate. test passes each element to the
 * function and unboxes the returned Boolean.
 */
package taldeto.fast.feature.floatbarmanage;

import java.util.function.Predicate;

import kotlinx.serialization.json.Json;

public final class ConfigFilter implements Predicate {
    public final ConfigFilterFunction function;

    public ConfigFilter(ConfigFilterFunction function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object obj) {
        Json json = FloatbarManager.json;
        return (Boolean) this.function.invoke(obj);
    }
}
