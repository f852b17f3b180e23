/*
 * Holds one of two click actions, and each constructor fixes which one. The brand constructor sets
 * variant 0, which stores the chosen PhoneBrand in a state and then hides a dialog by writing
 * false to a second state. The view-model constructor sets variant 1, which reads a
 * PermissionStatus state and asks the view model to request each missing permission for the
 * activity, overlay before accessibility.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel;
import taldeto.fast.feature.floatbarmanage.model.PermissionStatus;

public final class PermissionRequestAction implements Function0 {
    public final int variant;
    /**
     * Holds a PhoneBrand for variant 0 and a FloatbarManageViewModel for variant 1. Likewise,
     * secondary holds the dialog flag state or the activity, so the casts in invoke rely on which
     * constructor ran.
     */
    public final Object primary;
    public final Object secondary;
    public final MutableState state;

    public PermissionRequestAction(PhoneBrand brand, MutableState selectedBrandState, MutableState dialogVisibleState) {
        this.variant = 0;
        this.primary = brand;
        this.state = selectedBrandState;
        this.secondary = dialogVisibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The brand is written before the dialog is closed.
                this.state.setValue((PhoneBrand) this.primary);
                ((MutableState) this.secondary).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                State permissionState = this.state;
                boolean hasOverlayPermission = ((PermissionStatus) permissionState.getValue()).getHasOverlayPermission();
                FloatbarManageViewModel viewModel = (FloatbarManageViewModel) this.primary;
                AppCompatActivity activity = (AppCompatActivity) this.secondary;
                if (!hasOverlayPermission) {
                    viewModel.requestPermission(activity, "overlay");
                }
                // The status is read again rather than reused, so the accessibility check sees the
                // state as it stands after the overlay request. The two checks are independent, so
                // if both permissions are missing, both requests are made.
                if (!((PermissionStatus) permissionState.getValue()).getHasAccessibilityPermission()) {
                    viewModel.requestPermission(activity, "accessibility");
                }
                return Unit.INSTANCE;
        }
    }

    public PermissionRequestAction(FloatbarManageViewModel floatbarManageViewModel, AppCompatActivity appCompatActivity, MutableState permissionState) {
        this.variant = 1;
        this.primary = floatbarManageViewModel;
        this.secondary = appCompatActivity;
        this.state = permissionState;
    }
}
