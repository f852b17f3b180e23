/*
 * Replays one of three small composables from a Composer alone, chosen by kind. Kind 0 draws
 * SettingsSwitchItem with a String subtitle. Kind 1 draws SwitchKt.Switch with a Modifier. Any
 * other kind draws TaskItemKt.ActionButton with an ImageVector and a no-argument callback. invoke
 * casts the untyped target and the general Function onChange to the types each branch needs, so
 * callers of the seven-argument constructor must pair kind with matching values. Every branch sets
 * the lowest bit of changed before updateChangedFlags and passes changedMask as captured.
 */
package taldeto.fast.feature.settings.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.feature.task.component.SwitchKt;
import taldeto.fast.feature.task.component.TaskItemKt;

public final class SettingsItemComposable implements Function2 {
    public final int kind;
    public final String title;
    /**
     * A String for kind 0, a Modifier for kind 1 and an ImageVector for any other kind.
     */
    public final Object target;
    public final boolean checked;
    /**
     * A Function1 for kinds 0 and 1 and a Function0 otherwise; checked goes into the third
     * argument of whichever call is made.
     */
    public final Function onChange;
    public final int changed;
    public final int changedMask;

    /**
     * Fixes kind to 1, so this form always leads to SwitchKt.Switch with the Modifier first and
     * the title second.
     */
    public SettingsItemComposable(Modifier target, String title, boolean checked, Function1 onChange, int changed, int changedMask) {
        this.kind = 1;
        this.target = target;
        this.title = title;
        this.checked = checked;
        this.onChange = onChange;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * kind is stored as given; any value other than 0 or 1 reaches the ActionButton branch.
     */
    public SettingsItemComposable(String title, Object target, boolean checked, Function onChange, int changed, int changedMask, int kind) {
        this.kind = kind;
        this.title = title;
        this.target = target;
        this.checked = checked;
        this.onChange = onChange;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o2).intValue();
                    String title = this.title;
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    Function1 onChange = (Function1) this.onChange;
                    int changedMask = this.changedMask;
                    SettingsComponentsKt.SettingsSwitchItem(title, (String) this.target, this.checked, onChange, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o2).intValue();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    Function1 onChange = (Function1) this.onChange;
                    int changedMask = this.changedMask;
                    SwitchKt.Switch((Modifier) this.target, this.title, this.checked, onChange, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o2).intValue();
                    String title = this.title;
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ImageVector icon = (ImageVector) this.target;
                    Function0 onChange = (Function0) this.onChange;
                    int changedMask = this.changedMask;
                    TaskItemKt.ActionButton(title, icon, this.checked, onChange, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
        }
    }
}
