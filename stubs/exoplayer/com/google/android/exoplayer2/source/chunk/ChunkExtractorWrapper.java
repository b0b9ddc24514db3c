// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.chunk.ChunkExtractorWrapper,
// runs an extractor on a chunk and routes its tracks to the outputs of a provider (or discards
// them), keeping the sample format of each track.
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ChunkExtractorWrapper implements ExtractorOutput {

    public interface TrackOutputProvider {
        TrackOutput track(int id, int type);
    }

    public final Extractor extractor;
    private final int primaryTrackType;
    private final Format manifestFormat;
    private final List<BindingTrackOutput> bindingTrackOutputs = new ArrayList<>();
    private boolean extractorInitialized;
    private TrackOutputProvider trackOutputProvider;
    private Format[] sampleFormats;

    public ChunkExtractorWrapper(Extractor extractor, int primaryTrackType, Format manifestFormat) {
        this.extractor = extractor;
        this.primaryTrackType = primaryTrackType;
        this.manifestFormat = manifestFormat;
    }

    /** The sample formats of the tracks, once the extractor has reported them all; else null. */
    public Format[] getSampleFormats() {
        return sampleFormats;
    }

    public void init(TrackOutputProvider trackOutputProvider, long startTimeUs, long endTimeUs) {
        this.trackOutputProvider = trackOutputProvider;
        if (!extractorInitialized) {
            extractor.init(this);
            if (startTimeUs != C.TIME_UNSET) {
                extractor.seek(0, startTimeUs);
            }
            extractorInitialized = true;
        } else {
            extractor.seek(0, startTimeUs == C.TIME_UNSET ? 0 : startTimeUs);
            for (BindingTrackOutput output : bindingTrackOutputs) {
                output.bind(trackOutputProvider);
            }
        }
    }

    @Override
    public TrackOutput track(int id, int type) {
        BindingTrackOutput output = new BindingTrackOutput(id, type);
        output.bind(trackOutputProvider);
        bindingTrackOutputs.add(output);
        return output;
    }

    @Override
    public void endTracks() {
        Format[] formats = new Format[bindingTrackOutputs.size()];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = bindingTrackOutputs.get(i).sampleFormat;
        }
        sampleFormats = formats;
    }

    private final class BindingTrackOutput implements TrackOutput {
        private final int id;
        private final int type;
        private Format sampleFormat;
        private TrackOutput trackOutput;

        BindingTrackOutput(int id, int type) {
            this.id = id;
            this.type = type;
        }

        void bind(TrackOutputProvider provider) {
            trackOutput = provider == null ? null : provider.track(id, type);
            if (trackOutput != null && sampleFormat != null) {
                trackOutput.format(sampleFormat);
            }
        }

        @Override
        public void format(Format format) {
            // A primary track without DRM data of its own takes that of the manifest.
            if (type == primaryTrackType && manifestFormat != null && format.drmInitData == null
                    && manifestFormat.drmInitData != null) {
                format = format.copyWithDrmInitData(manifestFormat.drmInitData);
            }
            sampleFormat = format;
            if (trackOutput != null) {
                trackOutput.format(format);
            }
        }

        @Override
        public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput)
                throws IOException, InterruptedException {
            if (trackOutput != null) {
                return trackOutput.sampleData(input, length, allowEndOfInput);
            }
            int skipped = input.skip(length);
            if (skipped == C.RESULT_END_OF_INPUT && !allowEndOfInput) {
                throw new java.io.EOFException();
            }
            return skipped;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length) {
            if (trackOutput != null) {
                trackOutput.sampleData(data, length);
            } else {
                data.skipBytes(length);
            }
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            if (trackOutput != null) {
                trackOutput.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            }
        }
    }
}
