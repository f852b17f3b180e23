/*
 * Click callback that captures a scope, a direction flag, the message list and the list state. On
 * invoke it hands the scope and a new ChatComponentsKt$NavigationArrow$2$1$1, built from the other
 * three values, to BuildersKt.c, then returns Unit at once.
 */
package taldeto.fast.feature.llm.pages.chat;

import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class NavigationArrowClick implements Function0 {
    public final CoroutineScope scope;
    public final boolean forward;
    public final List messages;
    public final LazyListState listState;

    public NavigationArrowClick(CoroutineScope scope, boolean forward, List messages, LazyListState listState) {
        this.scope = scope;
        this.forward = forward;
        this.messages = messages;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        boolean forward = this.forward;
        List messages = this.messages;
        LazyListState lazyListState = this.listState;
        // The fields are final, so every click passes the same forward flag, list and list state
        // that were captured at construction.
        BuildersKt.c(this.scope, null, null, new ChatComponentsKt$NavigationArrow$2$1$1(forward, messages, lazyListState, null), 3);
        return Unit.INSTANCE;
    }
}
