/*
 * A single navigation action chosen by variant that either calls b on the NavController or passes
 * a route string to NavController.a. Variants 3 and 4 use "quick-summon-guide", 9 uses
 * "llm/settings/models", 10 uses "llm/settings/general", and 11, 15 and 16 use "llm/providers".
 * Variants 0 to 2, 5 to 8, 12 to 14, 17 and every other value call b.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0 {
    public final NavController $navController;
    /**
     * Several variants share a target. For example, 11 and 16 make the same route call, and an
     * unlisted value such as 42 reaches the default b call.
     */
    public final int variant;

    public NavigateAction(NavController navController, int variant) {
        this.variant = variant;
        this.$navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.$navController.b();
                return Unit.INSTANCE;
            case 1:
                this.$navController.b();
                return Unit.INSTANCE;
            case 2:
                this.$navController.b();
                return Unit.INSTANCE;
            case 3:
                NavController.a(this.$navController, "quick-summon-guide");
                return Unit.INSTANCE;
            case 4:
                NavController.a(this.$navController, "quick-summon-guide");
                return Unit.INSTANCE;
            case 5:
                this.$navController.b();
                return Unit.INSTANCE;
            case 6:
                this.$navController.b();
                return Unit.INSTANCE;
            case 7:
                this.$navController.b();
                return Unit.INSTANCE;
            case 8:
                this.$navController.b();
                return Unit.INSTANCE;
            case 9:
                NavController.a(this.$navController, "llm/settings/models");
                return Unit.INSTANCE;
            case 10:
                NavController.a(this.$navController, "llm/settings/general");
                return Unit.INSTANCE;
            case 11:
                NavController.a(this.$navController, "llm/providers");
                return Unit.INSTANCE;
            case 12:
                this.$navController.b();
                return Unit.INSTANCE;
            case 13:
                this.$navController.b();
                return Unit.INSTANCE;
            case 14:
                this.$navController.b();
                return Unit.INSTANCE;
            case 15:
                NavController.a(this.$navController, "llm/providers");
                return Unit.INSTANCE;
            case 16:
                NavController.a(this.$navController, "llm/providers");
                return Unit.INSTANCE;
            case 17:
                this.$navController.b();
                return Unit.INSTANCE;
            // Catches values above 17 as well as negative ones.
            default:
                this.$navController.b();
                return Unit.INSTANCE;
        }
    }
}
