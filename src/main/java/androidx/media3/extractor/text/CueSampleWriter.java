/*
 * Writes each cue batch it receives as one sample on a transcoding track output. The cues are
 * encoded to bytes, loaded into the output's byte buffer and passed on with their length. The
 * sample is then committed with a time taken from this writer's sample time, the cue's own time
 * and the output's offset field.
 */
package androidx.media3.extractor.text;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;

public final class CueSampleWriter implements Consumer {
    public CueSampleWriter(SubtitleTranscodingTrackOutput subtitleTranscodingTrackOutput, long timeUs, int flags) {
        this.trackOutput = subtitleTranscodingTrackOutput;
        this.sampleTimeUs = timeUs;
        this.sampleFlags = flags;
    }

    public final SubtitleTranscodingTrackOutput trackOutput;
    public final long sampleTimeUs;
    public final int sampleFlags;

    @Override
    public final void accept(Object obj) {
        SubtitleTranscodingTrackOutput subtitleTranscodingTrackOutput = this.trackOutput;
        CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
        Assertions.f(subtitleTranscodingTrackOutput.h);
        byte[] encodedCues = CueEncoder.a(cuesWithTiming.a, cuesWithTiming.c);
        ParsableByteArray parsableByteArray = subtitleTranscodingTrackOutput.c;
        // getClass() on a null buffer throws NullPointerException here, before any data is passed
        // on.
        parsableByteArray.getClass();
        parsableByteArray.E(encodedCues.length, encodedCues);
        subtitleTranscodingTrackOutput.a.e(encodedCues.length, parsableByteArray);
        int flagsIn = this.sampleFlags;
        // Clears the top bit of the sample flags.
        int flags = flagsIn & Integer.MAX_VALUE;
        long timeUs = this.sampleTimeUs;
        long cueTimeUs = cuesWithTiming.b;
        // With this sentinel cue time, the sample keeps the writer's own time unchanged.
        if (cueTimeUs == -9223372036854775807L) {
            Assertions.e(subtitleTranscodingTrackOutput.h.w == Long.MAX_VALUE);
        } else {
            long offsetUs = subtitleTranscodingTrackOutput.h.w;
            // An offset of Long.MAX_VALUE makes the cue time relative to the sample time.
            if (offsetUs == Long.MAX_VALUE) {
                // Example: a sample time of 1000000 and a cue time of 500000 give 1500000.
                timeUs += cueTimeUs;
            } else {
                // Here the sample time is discarded: a cue time of 500000 with an offset of
                // 2000000 gives 2500000, whatever time this writer was built with.
                timeUs = cueTimeUs + offsetUs;
            }
        }
        subtitleTranscodingTrackOutput.a.f(timeUs, flags, encodedCues.length, 0, null);
    }
}
