/*
 * A no-argument action tied to an activity. Variant 0 finishes the activity, 1 opens
 * PluginStoreActivity through ActivityExtKt.startActivity, and any other value opens
 * PluginManageActivity.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.management.PluginManageActivity;
import taldeto.fast.feature.store.fullpage.PluginStoreActivity;
import taldeto.fast.util.ActivityExtKt;

public final class ActivityNavigation implements Function0 {
    public final AppCompatActivity $activity;
    /**
     * Any value besides 0 and 1 takes the PluginManageActivity branch. For example, variant 5
     * opens that screen rather than failing.
     */
    public final int variant;

    public ActivityNavigation(AppCompatActivity appCompatActivity, int variant) {
        this.variant = variant;
        this.$activity = appCompatActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.$activity.finish();
                return Unit.INSTANCE;
            case 1:
                ActivityExtKt.startActivity(this.$activity, PluginStoreActivity.class);
                return Unit.INSTANCE;
            default:
                ActivityExtKt.startActivity(this.$activity, PluginManageActivity.class);
                return Unit.INSTANCE;
        }
    }
}
