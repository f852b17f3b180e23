package androidx.media3.extractor.text;

import androidx.media3.common.util.Consumer;

import com.google.common.collect.ImmutableList;

// Variant 0 turns cues into a subtitle extractor sample; any other variant adds them to a list builder.
public final class CuesSampleConsumer implements Consumer {
    public final int variant;
    public final Object target;

    public CuesSampleConsumer(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // The target's type depends on the variant: a SubtitleExtractor for 0 and an
        // ImmutableList.Builder for anything else. A mismatched pair fails with
        // ClassCastException.
        switch (this.variant) {
            case 0:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                ((SubtitleExtractor) this.target).getClass();
                new SubtitleExtractor.Sample(cuesWithTiming.b, CueEncoder.a(cuesWithTiming.a, cuesWithTiming.c));
                // Always ends in a NullPointerException.
                throw null;
            // Every variant other than 0 lands here, and cues are appended in arrival order.
            default:
                ((ImmutableList.Builder) this.target).add((CuesWithTiming) obj);
                return;
        }
    }
}
