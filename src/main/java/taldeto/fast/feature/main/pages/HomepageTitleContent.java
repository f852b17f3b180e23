/*
 * Replays HomepagePageKt.SectionHeader with a stored title, expanded flag, enabled flag and click
 * handler whenever Compose invokes it with a Composer, passing the saved changed mask with its
 * force bit set.
 */
package taldeto.fast.feature.main.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomepageTitleContent implements Function2 {
    public final int changed;
    public final String title;
    public final boolean expanded;
    public final boolean enabled;
    public final Function0 onClick;

    public HomepageTitleContent(final String title, final boolean expanded, final boolean enabled, final Function0 onClick, final int changed) {
        this.title = title;
        this.expanded = expanded;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final HomepageTitleContent homepageTitleContent = this;
        final Composer composer = (Composer)p1;
        ((Number)p2).intValue();
        // The header takes a single changed mask. OR-ing in 1 forces the call rather than letting
        // it skip on unchanged parameters.
        HomepagePageKt.SectionHeader(homepageTitleContent.title, homepageTitleContent.expanded, homepageTitleContent.enabled, homepageTitleContent.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1));
        return Unit.INSTANCE;
    }
}
