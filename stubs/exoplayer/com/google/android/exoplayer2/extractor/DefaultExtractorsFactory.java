// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): extractor.DefaultExtractorsFactory, the
// extractors of this stand-in: fragmented MP4 and Matroska.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    @Override
    public synchronized Extractor[] createExtractors() {
        return new Extractor[] {new FragmentedMp4Extractor(), new MatroskaExtractor()};
    }
}
