/*
 * No-argument callback on a NavHostController: kind 0 calls NavController.a with the string
 * "register", and any other kind calls b() on the controller.
 */
package taldeto.fast.feature.auth;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavAuthAction implements Function0 {
    public final int kind;
    public final NavHostController navController;

    public NavAuthAction(NavHostController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                NavController.a(navController, "register");
                return Unit.INSTANCE;
            default:
                navController.b();
                return Unit.INSTANCE;
        }
    }
}
