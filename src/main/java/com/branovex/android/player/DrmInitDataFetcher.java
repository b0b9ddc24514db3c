/*
 * Reads the start of a fragmented MP4 file only until its track format appears, then returns that
 * format's DRM init data. createDrmSession runs a FragmentedMp4Extractor through a
 * ChunkExtractorWrapper and registers this object as the track output provider. The extractor then
 * calls track(), which returns this object, and format(), which stores the format in a field that
 * the read loop checks. Sample bytes and sample metadata are accepted but not kept. Because the
 * format field is reset at the start of each fetch, one instance holds the state of a single fetch
 * at a time.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.network.CustomDataSourceFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Fetches the DRM init data for progressive playback.
 */
class DrmInitDataFetcher implements PlayerSourceFactory.DrmSessionFactory, com.google.android.exoplayer2.extractor.TrackOutput,
        com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper.TrackOutputProvider {
    /**
     * Last format reported by the extractor; null until format() is called during a fetch.
     */
    private Format format;

    @Override
    public DrmInitDataPair createDrmSession(String contentUrl, boolean cache, CustomDataSourceFactory customDataSourceFactory) throws Exception {

        com.google.android.exoplayer2.upstream.DataSource ds = customDataSourceFactory.createDataSource();
        // Reads from byte 0 of the content URL, with no length set.
        com.google.android.exoplayer2.upstream.DataSpec dataSpec = new com.google.android.exoplayer2.upstream.DataSpec(Uri.parse(contentUrl), 0);
        com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper fragmentedMp4Sampler = new com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper(
                new com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor(), 2, Format.createContainerFormat(null, null, "video/mp4", null, null, -1, 0, null));
        // Cleared so that a format from an earlier fetch cannot end the loop below.
        this.format = null;
        try {
            com.google.android.exoplayer2.extractor.DefaultExtractorInput extractorInput =
                    new com.google.android.exoplayer2.extractor.DefaultExtractorInput(ds, dataSpec.absoluteStreamPosition, ds.open(dataSpec));
            int result = 0;
            // Wires this object in as the output, so the extractor's track() and format() calls
            // land here.
            fragmentedMp4Sampler.init(this, com.google.android.exoplayer2.C.TIME_UNSET, com.google.android.exoplayer2.C.TIME_UNSET);
            // Read until the format has been reported or the extractor stops continuing
            while (result == 0 && format == null) {
                result = fragmentedMp4Sampler.extractor.read(extractorInput, null);
            }
        } finally {
            // Runs even when opening or reading throws, so the data source is closed in every
            // case.
            com.google.android.exoplayer2.util.Util.closeQuietly(ds);
        }
        DrmInitData drmInitData = null;
        // If reading stopped before any format was reported, the pair carries null init data.
        if (format != null) {
            drmInitData = format.drmInitData;
        }
        return new DrmInitDataPair(drmInitData, null);
    }

    @Override
    public void format(Format format) {
        this.format = format;
    }

    @Override
    public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        // Reports the full length as handled without keeping any input; only the format is wanted.
        return length;
    }

    @Override
    public com.google.android.exoplayer2.extractor.TrackOutput track(int id, int type) {
        return this;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, com.google.android.exoplayer2.extractor.TrackOutput.CryptoData cryptoData) {

    }

    @Override
    public void sampleData(com.google.android.exoplayer2.util.ParsableByteArray data, int length) {

    }
}
