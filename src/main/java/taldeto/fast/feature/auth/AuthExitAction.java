/*
 * No-argument callback that ends the auth screen: kind 0 only finishes the AuthActivity, while any
 * other kind first opens MainActivity and then finishes.
 */
package taldeto.fast.feature.auth;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.main.MainActivity;

public final class AuthExitAction implements Function0 {
    public final int kind;
    public final AuthActivity activity;

    public AuthExitAction(AuthActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        AuthActivity authActivity = this.activity;
        switch (kind) {
            case 0:
                authActivity.finish();
                return unit;
            default:
                // Open MainActivity as the root of a fresh task
                Intent intent = new Intent(authActivity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the activities already in that task,
                // so going back from MainActivity does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                authActivity.startActivity(intent);
                authActivity.finish();
                return unit;
        }
    }
}
