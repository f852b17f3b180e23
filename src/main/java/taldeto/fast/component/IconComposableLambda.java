/*
 * Holds the arguments of one icon call and re-issues it through invoke, a Function2 of composer
 * and int. The constructor used sets variant: 0 for the String constructor and 1 for the
 * ImageVector one. invoke uses variant both to choose IconKt.TextIcon or IconKt.VectorIcon and to
 * cast the shared content field back to the matching type. Every field is set once in a
 * constructor and only read afterwards.
 */
package taldeto.fast.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconComposableLambda implements Function2 {
    public final int variant;
    /**
     * Holds either a String or an ImageVector, depending on variant. Each constructor stores the
     * type its variant's cast in invoke expects.
     */
    public final Object content;
    public final int changed;
    public final int flags;
    public final Modifier modifier;
    public final float size;
    public final long tint;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer textComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 0 of a Compose changed mask makes the callee run its body rather than skip,
                // so a saved mask of 6 goes in as 7. The int given to invoke is only type-checked
                // and never forwarded.
                int textChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String text = (String) this.content;
                int textFlags = this.flags;
                IconKt.TextIcon(this.modifier, this.size, this.tint, text, textComposer, textChanged, textFlags);
                return Unit.INSTANCE;
            default:
                Composer vectorComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int vectorChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ImageVector imageVector = (ImageVector) this.content;
                long vectorTint = this.tint;
                int vectorFlags = this.flags;
                IconKt.VectorIcon(this.modifier, imageVector, this.size, vectorTint, vectorComposer, vectorChanged, vectorFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Text form: sets variant 0. invoke passes content to TextIcon as its fourth argument, after
     * modifier, size and tint.
     */
    public IconComposableLambda(Modifier modifier, float size, long tint, String content, int changed, int flags) {
        this.variant = 0;
        this.modifier = modifier;
        this.size = size;
        this.tint = tint;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Vector form: sets variant 1, so every invoke takes the default branch and calls VectorIcon.
     */
    public IconComposableLambda(Modifier modifier, ImageVector content, float size, long tint, int changed, int flags) {
        this.variant = 1;
        this.modifier = modifier;
        this.content = content;
        this.size = size;
        this.tint = tint;
        this.changed = changed;
        this.flags = flags;
    }
}
