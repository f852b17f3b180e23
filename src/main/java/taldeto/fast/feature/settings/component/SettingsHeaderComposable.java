/*
 * Lets one class replay either of two settings rows from a Composer alone. The constructor taking
 * an ImageVector sets kind 1 and leads to SettingsIconItem. The one taking a content lambda sets
 * kind 0 and leads to SettingsContentItem. The untyped target field holds whichever of the icon or
 * content was given, and invoke casts it to match kind. Both paths set the lowest bit of changed
 * before updateChangedFlags and pass changedMask unchanged.
 */
package taldeto.fast.feature.settings.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsHeaderComposable implements Function2 {
    public final int kind;
    public final int changed;
    public final String summary;
    public final String title;
    /**
     * An ImageVector when kind is 1, a Function2 content lambda when kind is 0.
     */
    public final Object target;
    public final Function0 onClick;
    public final int changedMask;

    public SettingsHeaderComposable(String title, String summary, ImageVector icon, Function0 onClick, int changed, int changedMask) {
        this.kind = 1;
        this.title = title;
        this.summary = summary;
        this.target = icon;
        this.onClick = onClick;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * Each constructor's parameter order matches the call it leads to: here title, summary,
     * onClick, content, as SettingsContentItem takes them.
     */
    public SettingsHeaderComposable(String title, String summary, Function0 onClick, Function2 content, int changed, int changedMask) {
        this.kind = 0;
        this.title = title;
        this.summary = summary;
        this.onClick = onClick;
        this.target = content;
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
                    String summary = this.summary;
                    Function2 content = (Function2) this.target;
                    int changedMask = this.changedMask;
                    SettingsComponentsKt.SettingsContentItem(title, summary, this.onClick, content, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o2).intValue();
                    String title = this.title;
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    Function0 onClick = this.onClick;
                    int changedMask = this.changedMask;
                    SettingsComponentsKt.SettingsIconItem(title, this.summary, (ImageVector) this.target, onClick, composer, updatedChanged, changedMask);
                    return Unit.INSTANCE;
                }
        }
    }
}
