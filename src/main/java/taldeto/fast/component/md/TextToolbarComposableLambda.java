/*
 * Re-issues one of two wrapper calls, each taking a title, a ComposableLambdaImpl body, the
 * composer and a changed mask. variant 0 goes to MarkdownSettingsDialogKt.SettingsSection, and any
 * other value goes to ProcessTextToolbarKt.ProvideProcessTextToolbar, with the same argument shape
 * in both branches.
 */
package taldeto.fast.component.md;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import taldeto.fast.component.texttoolbar.ProcessTextToolbarKt;

public final class TextToolbarComposableLambda implements Function2 {
    public final int variant;
    /**
     * The body lambda is handed unchanged to whichever function invoke picks.
     */
    public final ComposableLambdaImpl content;
    public final int changed;
    public final String title;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer sectionComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 0 is added to the stored mask before normalizing, so 4 goes in as 5. The
                // incoming int is not used.
                int sectionChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl sectionContent = this.content;
                MarkdownSettingsDialogKt.SettingsSection(this.title, sectionContent, sectionComposer, sectionChanged);
                return Unit.INSTANCE;
            default:
                Composer toolbarComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int toolbarChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl toolbarContent = this.content;
                ProcessTextToolbarKt.ProvideProcessTextToolbar(this.title, toolbarContent, toolbarComposer, toolbarChanged);
                return Unit.INSTANCE;
        }
    }

    /**
     * variant is taken as given, so the caller chooses between the settings section and the
     * toolbar provider.
     */
    public TextToolbarComposableLambda(String title, ComposableLambdaImpl content, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.content = content;
        this.changed = changed;
    }
}
