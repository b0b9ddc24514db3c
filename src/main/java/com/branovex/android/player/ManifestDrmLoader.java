/*
 * Finds DRM initialization data for the video and audio tracks of a DASH stream. It downloads and
 * parses the manifest, then reads DrmInitData from the format of the first representation in the
 * first period's video and audio adaptation sets. Only if neither has any does it fetch each set's
 * initialization segment over the same DataSource and read the DRM data from the extracted sample
 * format. Either half of the returned pair may be null, and a manifest with no periods gives two
 * nulls.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.network.CustomDataSourceFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.Extractor;

import java.io.IOException;

class ManifestDrmLoader implements PlayerSourceFactory.DrmSessionFactory {
    private final int attempt;

    ManifestDrmLoader() {
        attempt = 0;
    }

    @Override
    public DrmInitDataPair createDrmSession(String manifestUri, boolean isLive, CustomDataSourceFactory dataSourceFactory) throws Exception {
        DrmInitData videoDrmInitData = null;
        DrmInitData audioDrmInitData = null;
        com.google.android.exoplayer2.upstream.DataSource dataSource = dataSourceFactory.createDataSource();

        com.google.android.exoplayer2.source.dash.manifest.DashManifest manifest = parseManifest(manifestUri, isLive, dataSource);
        // Only the first period is examined; later periods are ignored.
        if (manifest.getPeriodCount() > 0) {
            com.google.android.exoplayer2.source.dash.manifest.Period period = manifest.getPeriod(0);
            // track type 2: video, 1: audio
            videoDrmInitData = findDrmInitData(period, 2);
            audioDrmInitData = findDrmInitData(period, 1);
            // Probing happens only when both manifest lookups come back empty; if just one has
            // data, the other stays null.
            if (videoDrmInitData == null && audioDrmInitData == null) {
                videoDrmInitData = probeDrmInitData(dataSource, period, 2);
                audioDrmInitData = probeDrmInitData(dataSource, period, 1);
            }
        }
        return new DrmInitDataPair(videoDrmInitData, audioDrmInitData);
    }

    private DrmInitData findDrmInitData(com.google.android.exoplayer2.source.dash.manifest.Period period, int adaptiveTrackType) {
        DrmInitData initData = null;
        int adaptationSetIndex = period.getAdaptationSetIndex(adaptiveTrackType);
        // A value of -1 means the period has no adaptation set of that type, which yields null.
        if (adaptationSetIndex != -1) {
            com.google.android.exoplayer2.source.dash.manifest.AdaptationSet adaptationSet = period.adaptationSets.get(adaptationSetIndex);
            if (!adaptationSet.representations.isEmpty()) {
                // Only the first representation's format is read, so the result is null whenever
                // that format carries no DRM data.
                return adaptationSet.representations.get(0).format.drmInitData;
            }
        }
        return initData;
    }

    private DrmInitData probeDrmInitData(com.google.android.exoplayer2.upstream.DataSource dataSource, com.google.android.exoplayer2.source.dash.manifest.Period period, int adaptiveTrackType) throws IOException, InterruptedException {
        DrmInitData initData = null;
        int adaptationSetIndex = period.getAdaptationSetIndex(adaptiveTrackType);
        if (adaptationSetIndex != -1) {
            com.google.android.exoplayer2.source.dash.manifest.AdaptationSet adaptationSet = period.adaptationSets.get(adaptationSetIndex);
            if (!adaptationSet.representations.isEmpty()) {
                Format sampleFormat = probeFormat(dataSource, adaptiveTrackType, adaptationSet.representations.get(0));
                if (sampleFormat != null) {
                    initData = sampleFormat.drmInitData;
                }
            }
        }
        return initData;
    }

    private com.google.android.exoplayer2.source.dash.manifest.DashManifest parseManifest(String manifestUri, boolean isLive, com.google.android.exoplayer2.upstream.DataSource dataSource) throws IOException {
        com.google.android.exoplayer2.upstream.DataSourceInputStream dataSpec = new com.google.android.exoplayer2.upstream.DataSourceInputStream(dataSource,
                new com.google.android.exoplayer2.upstream.DataSpec(Uri.parse(manifestUri)));
        try {
            // The stream is opened before parsing, and the finally block closes it even when
            // parsing throws.
            dataSpec.open();
            // The parser options come from the SDK-wide tunneling flag and the live flag.
            ManifestParser parser = new ManifestParser(PlayerSDK.tunnelingEnabled, isLive);
            // The URI handed to the parser is read from the data source after opening, so it
            // reflects any redirect rather than the manifestUri string.
            return parser.parse(dataSource.getUri(), dataSpec);
        } finally {
            dataSpec.close();
        }
    }

    /**
     * Probes the selected format.
     *
     * @param dataSource           The data source.
     * @param adaptiveTrackType    The track type to probe.
     * @param adaptationSetIndices The representation to probe.
     * @return The sample format.
     * @throws IOException          Thrown when there is an error while loading.
     * @throws InterruptedException Thrown if the thread is interrupted.
     */
    private Format probeFormat(com.google.android.exoplayer2.upstream.DataSource dataSource, int adaptiveTrackType, com.google.android.exoplayer2.source.dash.manifest.Representation adaptationSetIndices)
            throws IOException, InterruptedException {
        Format sampleFormat = null;
        com.google.android.exoplayer2.source.dash.manifest.RangedUri initializationUri = adaptationSetIndices.getInitializationUri();
        if (initializationUri != null) {
            // Requests only the byte range of the initialization segment, resolved against the
            // representation's base URL and keyed by its cache key.
            com.google.android.exoplayer2.upstream.DataSpec dataSpec = new com.google.android.exoplayer2.upstream.DataSpec(initializationUri.resolveUri(adaptationSetIndices.baseUrl),
                    initializationUri.start, initializationUri.length, adaptationSetIndices.getCacheKey());
            com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper extractor = createSampleSource(adaptiveTrackType, adaptationSetIndices.format);
            com.google.android.exoplayer2.source.chunk.InitializationChunk sampleSource = new com.google.android.exoplayer2.source.chunk.InitializationChunk(dataSource, dataSpec,
                    adaptationSetIndices.format, 0, null, extractor);
            // load blocks the current thread until the range has been read through the extractor;
            // afterwards the first sample format, if any, carries the DRM data.
            sampleSource.load();
            if (extractor.getSampleFormats() != null && extractor.getSampleFormats().length > 0) {
                sampleFormat = extractor.getSampleFormats()[0];
            }
        }
        return sampleFormat;
    }

    private com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper createSampleSource(int type, Format format) {
        // The container MIME type must be non-null. A WebM prefix selects the Matroska extractor,
        // and everything else gets the fragmented MP4 extractor.
        boolean isWebm = (format.containerMimeType.startsWith("video/webm")
                || format.containerMimeType.startsWith("audio/webm"));
        Extractor extractor =  isWebm ? new com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor() : new com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor();
        return new com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper(extractor, type, format);
    }
}
