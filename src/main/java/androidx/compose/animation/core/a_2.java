/*
 * Bundles unrelated behaviors into one class that implements several interfaces, and picks each
 * behavior by the integer `a` fixed at construction. The easing method `d` maps animation progress
 * through a bounce curve or passes it through unchanged. The `DoubleFunction` method `e` applies
 * piecewise power curves or delegates to `ColorSpaces` helpers. The remaining methods either
 * branch on `a` without doing any real work or ignore it entirely: listener callbacks, a
 * wall-clock time source, a no-op `release`, and a visual transformation.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.glance.session.TimeSource;
import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class a_2 implements Easing, DoubleFunction, TextInclusionStrategy, VisualTransformation, TimeSource, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DrmSessionManager.DrmSessionReference {
    /**
     * Selects the branch each method takes: 0 for easing, 2 to 7 for `e`, 9 for `c`, and 13 to 27
     * for `invoke`. Unmatched values fall to each method's default case.
     */
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    public a_2(AnalyticsListener.EventTime eventTime, Object obj, int i) {
        this.a = i;
    }

    /**
     * Ignores every argument and fixes the selector at 14.
     */
    public a_2(int i, long j, AnalyticsListener.EventTime eventTime) {
        this.a = 14;
    }

    /**
     * Ignores every argument and fixes the selector at 23.
     */
    public a_2(AnalyticsListener.EventTime eventTime, boolean z, int i) {
        this.a = 23;
    }

    public a_2(AnalyticsListener.EventTime eventTime, int i) {
        this.a = i;
    }

    /**
     * Selector 9 calls `k` on the first rect with the second. Any other value calls the second
     * rect's `a` with the first rect's `f()`.
     */
    public final boolean c(Rect rect, Rect rect2) {
        switch (this.a) {
            case 9:
                return rect.k(rect2);
            default:
                return rect2.a(rect.f());
        }
    }

    /**
     * Ignores its arguments and fixes the selector at 28, which no case in `invoke` names, so it
     * reaches the default branch there.
     */
    public a_2(AnalyticsListener.EventTime eventTime, long j) {
        this.a = 28;
    }

    public a_2(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.a = i;
    }

    public final void release() {
    }

    /**
     * Every branch does the same thing: it casts to `AnalyticsListener` and calls `getClass`. No
     * listener callback is made, but a null listener throws `NullPointerException` and a wrong
     * type throws `ClassCastException`.
     */
    public final void invoke(Object obj) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        switch (this.a) {
            case 13:
                analyticsListener.getClass();
                return;
            case 14:
                analyticsListener.getClass();
                return;
            case 15:
                analyticsListener.getClass();
                return;
            case 16:
                analyticsListener.getClass();
                return;
            case 17:
                analyticsListener.getClass();
                return;
            case 18:
                analyticsListener.getClass();
                return;
            case 19:
                analyticsListener.getClass();
                return;
            case 20:
                analyticsListener.getClass();
                return;
            case 21:
                analyticsListener.getClass();
                return;
            case 22:
                analyticsListener.getClass();
                return;
            case 23:
                analyticsListener.getClass();
                return;
            case 24:
                analyticsListener.getClass();
                return;
            case 25:
            default:
                analyticsListener.getClass();
                return;
            case 26:
                analyticsListener.getClass();
                return;
            case 27:
                analyticsListener.getClass();
                return;
        }
    }

    /**
     * Returns wall-clock milliseconds rather than a monotonic clock, so successive values can jump
     * if the system clock is changed.
     */
    public final long f() {
        return System.currentTimeMillis();
    }

    public final double e(double d) {
        switch (this.a) {
            case 2: {
                float[] primaries = ColorSpaces.a;
                // Works on the absolute value and restores the sign with `copySign`, so the curve
                // is odd-symmetric around zero.
                double magnitude = d < 0.0 ? -d : d;
                // For example, d = -0.5 takes the power branch: 0.5^0.41667 ≈ 0.74915, minus
                // 0.05213 gives 0.69702, divided by 0.94787 gives ≈ 0.7354, returned as -0.7354.
                // Magnitudes below the threshold are scaled linearly instead.
                return Math.copySign(magnitude >= 0.0031308049535603718
                        ? (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                        : magnitude / 0.07739938080495357, d);
            }
            case 3: {
                float[] primaries = ColorSpaces.a;
                double magnitude = d < 0.0 ? -d : d;
                // Uses the same sign handling as case 2 but with a threshold of 0.04045. For
                // example, 0.02 takes the linear branch: 0.07740 × 0.02 ≈ 0.001548.
                return Math.copySign(magnitude >= 0.04045
                        ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                        : 0.07739938080495357 * magnitude, d);
            }
            case 4: {
                float[] primaries = ColorSpaces.a;
                // Cases 4 to 7 delegate to `ColorSpaces` helpers, passing parameter set `c` (cases
                // 4 and 5) or `d` (cases 6 and 7).
                return ColorSpaces.b(ColorSpaces.c, d);
            }
            case 5: {
                float[] primaries = ColorSpaces.a;
                return ColorSpaces.a(ColorSpaces.c, d);
            }
            case 6: {
                float[] primaries = ColorSpaces.a;
                return ColorSpaces.d(ColorSpaces.d, d);
            }
            case 7: {
                float[] primaries = ColorSpaces.a;
                return ColorSpaces.c(ColorSpaces.d, d);
            }
            default:
                return d;
        }
    }

    public final float d(float f) {
        switch (this.a) {
            case 0: {
                CubicBezierEasing easing = EasingFunctionsKt.a;
                // bounce-out easing curve
                float result;
                // Splits progress into four segments, each a parabola with factor 7.5625. The
                // first starts at 0, and each later one is shifted to its segment's midpoint and
                // raised by an offset.
                if (f < 0.36363637F) {
                    result = 7.5625F * f * f;
                } else {
                    float base;
                    float offset;
                    if (f < 0.72727275F) {
                        // For example, f = 0.5 gives shifted ≈ -0.04545, whose square × 7.5625 =
                        // 0.015625. Adding 0.75 yields 0.765625.
                        float shifted = f - 0.54545456F;
                        base = 7.5625F * shifted * shifted;
                        offset = 0.75F;
                    } else if (f < 0.90909094F) {
                        float shifted = f - 0.8181818F;
                        base = 7.5625F * shifted * shifted;
                        offset = 0.9375F;
                    } else {
                        // At f = 1, shifted ≈ 0.04545 gives 0.015625 + 0.984375 = 1.0, so the
                        // curve ends exactly at full progress.
                        float shifted = f - 0.95454544F;
                        base = 7.5625F * shifted * shifted;
                        offset = 0.984375F;
                    }
                    result = base + offset;
                }
                return result;
            }
            default: {
                CubicBezierEasing easing = EasingKt.a;
                // Every selector other than 0 is the identity easing: it returns progress
                // unchanged.
                return f;
            }
        }
    }

    /**
     * Only casts the listener, throwing `ClassCastException` for other types; the flag set is not
     * read.
     */
    public final void a(Object obj, FlagSet flagSet) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
    }

    public final TransformedText b(AnnotatedString annotatedString) {
        // Leaves the text unchanged and pairs it with the shared `OffsetMapping.Companion.a`
        // mapping.
        return new TransformedText(annotatedString, OffsetMapping.Companion.a);
    }
}
