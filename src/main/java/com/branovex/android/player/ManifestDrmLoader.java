package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.network.CustomDataSourceFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.g_2;

import java.io.IOException;

/**
 * Finds DRM init data in the first period of a manifest, using the manifest's declarations first
 * and probing the media second.
 */
class ManifestDrmLoader implements PlayerSourceFactory.DrmSessionFactory {
    private final int attempt;

    ManifestDrmLoader() {
        attempt = 0;
    }

    @Override
    public DrmInitDataPair createDrmSession(String manifestUri, boolean isLive, CustomDataSourceFactory dataSourceFactory) throws Exception {
        DrmInitData videoDrmInitData = null;
        DrmInitData audioDrmInitData = null;
        com.google.android.exoplayer2.f.g dataSource = dataSourceFactory.createDataSource();

        com.google.android.exoplayer2.source.c.a.b_2 manifest = parseManifest(manifestUri, isLive, dataSource);
        // A manifest with no periods returns a pair of nulls.
        if (manifest.a() > 0) {
            com.google.android.exoplayer2.source.c.a.f_2 period = manifest.a(0);
            // track type 2: video, 1: audio
            videoDrmInitData = findDrmInitData(period, 2);
            audioDrmInitData = findDrmInitData(period, 1);
            // Probing happens only when neither track has DRM data declared in the manifest, and
            // it probes both tracks.
            if (videoDrmInitData == null && audioDrmInitData == null) {
                videoDrmInitData = probeDrmInitData(dataSource, period, 2);
                audioDrmInitData = probeDrmInitData(dataSource, period, 1);
            }
        }
        return new DrmInitDataPair(videoDrmInitData, audioDrmInitData);
    }

    private DrmInitData findDrmInitData(com.google.android.exoplayer2.source.c.a.f_2 period, int adaptiveTrackType) {
        DrmInitData initData = null;
        int adaptationSetIndex = period.a(adaptiveTrackType);
        if (adaptationSetIndex != -1) {
            com.google.android.exoplayer2.source.c.a.a_2 adaptationSet = period.c.get(adaptationSetIndex);
            if (!adaptationSet.c.isEmpty()) {
                // Only the first representation of the adaptation set is examined.
                return adaptationSet.c.get(0).c.j;
            }
        }
        return initData;
    }

    private DrmInitData probeDrmInitData(com.google.android.exoplayer2.f.g dataSource, com.google.android.exoplayer2.source.c.a.f_2 period, int adaptiveTrackType) throws IOException, InterruptedException {
        DrmInitData initData = null;
        int adaptationSetIndex = period.a(adaptiveTrackType);
        if (adaptationSetIndex != -1) {
            com.google.android.exoplayer2.source.c.a.a_2 adaptationSet = period.c.get(adaptationSetIndex);
            if (!adaptationSet.c.isEmpty()) {
                Format sampleFormat = probeFormat(dataSource, adaptiveTrackType, adaptationSet.c.get(0));
                if (sampleFormat != null) {
                    initData = sampleFormat.j;
                }
            }
        }
        return initData;
    }

    private com.google.android.exoplayer2.source.c.a.b_2 parseManifest(String manifestUri, boolean isLive, com.google.android.exoplayer2.f.g dataSource) throws IOException {
        com.google.android.exoplayer2.f.i dataSpec = new com.google.android.exoplayer2.f.i(dataSource,
                new com.google.android.exoplayer2.f.j(Uri.parse(manifestUri)));
        try {
            // The stream is opened before parsing and always closed afterwards, even when parsing
            // fails.
            dataSpec.a();
            ManifestParser parser = new ManifestParser(PlayerSDK.tunnelingEnabled, isLive);
            return parser.a(dataSource.a(), dataSpec);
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
    private Format probeFormat(com.google.android.exoplayer2.f.g dataSource, int adaptiveTrackType, com.google.android.exoplayer2.source.c.a.i adaptationSetIndices)
            throws IOException, InterruptedException {
        Format sampleFormat = null;
        com.google.android.exoplayer2.source.c.a.h initializationUri = adaptationSetIndices.c();
        if (initializationUri != null) {
            // Fetches only the initialization range so the sample format can be extracted. A
            // representation without initialization data gives null.
            com.google.android.exoplayer2.f.j dataSpec = new com.google.android.exoplayer2.f.j(initializationUri.a(adaptationSetIndices.d),
                    initializationUri.a, initializationUri.b, adaptationSetIndices.f());
            com.google.android.exoplayer2.source.b.e_2 extractor = createSampleSource(adaptiveTrackType, adaptationSetIndices.c);
            com.google.android.exoplayer2.source.b.k sampleSource = new com.google.android.exoplayer2.source.b.k(dataSource, dataSpec,
                    adaptationSetIndices.c, 0, null, extractor);
            sampleSource.b();
            if (extractor.c() != null && extractor.c().length > 0) {
                sampleFormat = extractor.c()[0];
            }
        }
        return sampleFormat;
    }

    private com.google.android.exoplayer2.source.b.e_2 createSampleSource(int type, Format format) {
        // The container is chosen by MIME type prefix, using WebM for WebM and MP4 otherwise. A
        // null MIME type would throw here.
        boolean isWebm = (format.f.startsWith("video/webm")
                || format.f.startsWith("audio/webm"));
        g_2 extractor =  isWebm ? new com.google.android.exoplayer2.extractor.c.d_2() : new com.google.android.exoplayer2.extractor.mp4.e_2();
        return new com.google.android.exoplayer2.source.b.e_2(extractor, type, format);
    }
}
