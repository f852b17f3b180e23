/*
 * Holds every argument of the plugin edit sheet so that PluginEditSheetKt.SheetContent can be
 * called again from a Composer alone. When invoked with a Composer and an Integer, it discards the
 * Integer and refreshes both captured flag words through updateChangedFlags. It then passes them,
 * with the sheet's fields, to SheetContent. No field changes after construction, so each call
 * repeats the same arguments.
 */
package taldeto.fast.feature.management.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import taldeto.fast.plugin.LocalPlugin;

public final class PluginEditSheetComposable implements Function2 {
    public final Function0 onCancel;
    /**
     * First flag word for SheetContent; changedMask supplies the second.
     */
    public final int changed;
    public final Function2 content;
    public final Function0 onDelete;
    public final Function0 onDismiss;
    public final Function0 onEnable;
    public final List categories;
    public final List entries;
    public final Function0 onConfirm;
    public final Function1 onSelect;
    public final Function1 onUpdate;
    public final LocalPlugin plugin;
    public final boolean visible;
    public final int changedMask;

    public PluginEditSheetComposable(boolean visible, List entries, List categories, Function0 onDismiss, Function1 onSelect, Function0 onConfirm, Function0 onDelete, LocalPlugin plugin, Function1 onUpdate, Function2 content, Function0 onEnable, Function0 onCancel, int changed, int changedMask) {
        this.visible = visible;
        this.entries = entries;
        this.categories = categories;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.onDelete = onDelete;
        this.plugin = plugin;
        this.onUpdate = onUpdate;
        this.content = content;
        this.onEnable = onEnable;
        this.onCancel = onCancel;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The lowest bit is set on the first flag word before it is refreshed, while the second
        // word is refreshed exactly as captured.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updatedMask = RecomposeScopeImplKt.updateChangedFlags(changedMask);
        LocalPlugin plugin = this.plugin;
        Function0 onEnable = this.onEnable;
        Function0 onCancel = this.onCancel;
        PluginEditSheetKt.SheetContent(visible, entries, this.categories, onDismiss, onSelect, onConfirm, onDelete, plugin, onUpdate, content, onEnable, onCancel, composer, updatedChanged, updatedMask);
        return Unit.INSTANCE;
    }
}
