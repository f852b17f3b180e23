/*
 * Holds the arguments of one ChatComponentsKt.NavigationArrow call so the composable can be run
 * again later with the same values. invoke takes a Composer and an Integer, rebuilds the change
 * flags from the stored ones and calls NavigationArrow with the five captured values. Both switch
 * branches make the identical call, so the kind value does not change what runs.
 */
package taldeto.fast.feature.llm.pages.chat;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ChatComponentsContent implements Function2 {
    public final int kind;
    public final boolean animated;
    public final List messages;
    public final CoroutineScope scope;
    public final LazyListState listState;
    public final Modifier modifier;
    /**
     * Change flags captured from the original call. invoke never passes them on unchanged: it ORs
     * in 1 and runs the result through updateChangedFlags.
     */
    public final int changed;

    public ChatComponentsContent(boolean animated, List messages, CoroutineScope scope, LazyListState listState, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.animated = animated;
        this.messages = messages;
        this.scope = scope;
        this.listState = listState;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComponentsKt.NavigationArrow(this.animated, this.messages, this.scope, this.listState, this.modifier, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer defaultComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComponentsKt.NavigationArrow(this.animated, this.messages, this.scope, this.listState, this.modifier, defaultComposer, defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
