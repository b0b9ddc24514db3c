package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.network.CustomDataSourceFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.h_2;

import java.io.IOException;

/**
 * Fetches the DRM init data for progressive playback.
 */
class DrmInitDataFetcher implements PlayerSourceFactory.DrmSessionFactory, com.google.android.exoplayer2.extractor.q,
        com.google.android.exoplayer2.source.b.e_2.b_2 {
    private Format format;

    @Override
    public DrmInitDataPair createDrmSession(String contentUrl, boolean cache, CustomDataSourceFactory customDataSourceFactory) throws Exception {

        com.google.android.exoplayer2.f.g ds = customDataSourceFactory.createDataSource();
        com.google.android.exoplayer2.f.j dataSpec = new com.google.android.exoplayer2.f.j(Uri.parse(contentUrl), 0);
        com.google.android.exoplayer2.source.b.e_2 fragmentedMp4Sampler = new com.google.android.exoplayer2.source.b.e_2(
                new com.google.android.exoplayer2.extractor.mp4.e_2(), 2, Format.b(null, null, "video/mp4", null, null, -1, 0, null));
        // Clears a format left from an earlier call, so a file without a format yields null init
        // data.
        this.format = null;
        try {
            com.google.android.exoplayer2.extractor.d_2 extractorInput =
                    new com.google.android.exoplayer2.extractor.d_2(ds, dataSpec.e, ds.a(dataSpec));
            int result = 0;
            fragmentedMp4Sampler.a(this, -9223372036854775807L, -9223372036854775807L);
            // Read until the format has been reported or the extractor stops continuing
            while (result == 0 && format == null) {
                result = fragmentedMp4Sampler.a.a(extractorInput, null);
            }
        } finally {
            // The data source is closed even when reading fails.
            com.google.android.exoplayer2.g.ac.a(ds);
        }
        DrmInitData drmInitData = null;
        if (format != null) {
            drmInitData = format.j;
        }
        // Without a reported format the pair holds null init data.
        return new DrmInitDataPair(drmInitData, null);
    }

    @Override
    public void a(Format format) {
        // Stores the format, which ends the read loop.
        this.format = format;
    }

    @Override
    public int a(h_2 input, int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        // Claims the whole length as consumed so the extractor skips the sample data without
        // keeping it.
        return length;
    }

    @Override
    public com.google.android.exoplayer2.extractor.q a(int id, int type) {
        // All tracks go to this single output, so the last reported format wins.
        return this;
    }

    @Override
    public void a(long timeUs, int flags, int size, int offset, com.google.android.exoplayer2.extractor.q.a_2 cryptoData) {

    }

    @Override
    public void a(com.google.android.exoplayer2.g.p data, int length) {

    }
}
