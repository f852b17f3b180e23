/*
 * Replays SimpleImage with the captured modifier, width, height, url, description, content scale
 * and clip flag when Compose re-runs its scope.
 */
package taldeto.android.ui.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageWithScaleLambda implements Function2 {
    public final Modifier modifier;
    public final float width;
    public final float height;
    public final String url;
    public final String description;
    public final ContentScale contentScale;
    public final boolean clipToBounds;
    public final int changed;
    /**
     * Forwarded as-is as the callee's last argument; only changed goes through updateChangedFlags.
     */
    public final int defaultFlags;

    public ImageWithScaleLambda(Modifier modifier, float width, float height, String url, String description, ContentScale contentScale, boolean clipToBounds, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.url = url;
        this.description = description;
        this.contentScale = contentScale;
        this.clipToBounds = clipToBounds;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The low bit is forced on each restart, and the stored field is left untouched, so
        // repeated invocations compute the same mask.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The arguments follow the callee's order: the seven value parameters, then the Composer,
        // the forced mask and defaultFlags.
        ImageKt.SimpleImage(this.modifier, this.width, this.height, this.url, this.description, this.contentScale, this.clipToBounds, composer, changedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
