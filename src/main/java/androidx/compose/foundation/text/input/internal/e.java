/*
 * Gathers static helpers that forward to Android platform constructors and methods: building
 * credential requests and options, and creating grapheme-cluster segment finders. Each helper
 * makes one platform call or cast and holds no state. Three methods have empty bodies and do
 * nothing when called.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.ClearCredentialStateRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;

import androidx.compose.ui.text.platform.AndroidTextPaint;

public abstract class e {
    /**
     * `A`, `C` and `r` have empty bodies, so calling them has no effect.
     */
    public static void A() {
    }

    public static void C() {
    }

    public static void r() {
    }

    public static ClearCredentialStateRequest b(Bundle data) {
        return new ClearCredentialStateRequest(data);
    }

    /**
     * Takes the type last but passes it first to the builder, so callers must follow this helper's
     * argument order, not the builder's.
     */
    public static CredentialOption.Builder e(Bundle requestData, Bundle candidateQueryData, String type) {
        return new CredentialOption.Builder(type, requestData, candidateQueryData);
    }

    public static GetCredentialRequest.Builder g(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }

    public static void s(GetCredentialRequest.Builder builder, CredentialOption option) {
        builder.addCredentialOption(option);
    }

    /**
     * Segments the given text by grapheme clusters, using the supplied paint for measurement.
     */
    public static GraphemeClusterSegmentFinder l(CharSequence charSequence, AndroidTextPaint androidTextPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, androidTextPaint);
    }

    /**
     * Only casts; throws `ClassCastException` if the object is not a `SegmentFinder`.
     */
    public static SegmentFinder m(Object o) {
        return (SegmentFinder) o;
    }
}
