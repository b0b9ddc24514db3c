/*
 * Downloads and parses a Smooth Streaming manifest and turns its protection element into DRM init
 * data, one copy tagged video/mp4 and one tagged audio/mp4, returned together as a
 * DrmInitDataPair.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.network.CustomDataSourceFactory;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.io.IOException;

class SsDrmInitDataFetcher implements PlayerSourceFactory.DrmSessionFactory {

    @Override
    public DrmInitDataPair createDrmSession(String uri, boolean usesSecurePath, CustomDataSourceFactory customDataSourceFactory) throws Exception {
        com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest manifest = parseSourceManifest(uri, customDataSourceFactory.createDataSource());

        // Both init values stay null when the manifest has no protection element, so the pair then
        // carries two nulls.
        DrmInitData init = null;

        if (manifest.protectionElement != null) {
            DrmInitData.SchemeData[] eaArray = new DrmInitData.SchemeData[1];

            DrmInitData.SchemeData ea = new DrmInitData.SchemeData(manifest.protectionElement.uuid, "video/mp4", manifest.protectionElement.data);

            eaArray[0] = ea;
            init = new DrmInitData(eaArray);
        }


        DrmInitData audioInit = null;
        if (manifest.protectionElement != null) {
            // Uses the same scheme UUID and payload as the video entry; only the MIME type
            // differs.
            DrmInitData.SchemeData eaArray = new DrmInitData.SchemeData(manifest.protectionElement.uuid, "audio/mp4", manifest.protectionElement.data);
            audioInit = new DrmInitData(eaArray);
        }

        return new DrmInitDataPair(init, audioInit);
    }

    /**
     * The stream is opened before parsing so that dataSource.getUri() is read from an open source.
     * The finally block closes the stream even when opening or parsing throws.
     */
    private com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest parseSourceManifest(final String uri, final com.google.android.exoplayer2.upstream.DataSource dataSource) throws IOException {
        com.google.android.exoplayer2.upstream.DataSourceInputStream loadable = new com.google.android.exoplayer2.upstream.DataSourceInputStream(dataSource,
                new com.google.android.exoplayer2.upstream.DataSpec(Uri.parse(uri)));

        try {
            loadable.open();
            return new com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser().parse(dataSource.getUri(), loadable);
        } finally {
            loadable.close();
        }
    }
}
