// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): metadata.MetadataRenderer, a plain
// stand-in: it answers which metadata formats it takes (ID3, EMSG, SCTE-35) but decodes nothing.
package com.google.android.exoplayer2.metadata;

import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

public final class MetadataRenderer extends BaseRenderer {

    public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
        super(C.TRACK_TYPE_METADATA);
    }

    @Override
    public int supportsFormat(Format format) {
        String mimeType = format.sampleMimeType;
        boolean supported = "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType)
                || "application/x-scte35".equals(mimeType);
        if (!supported) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        return format.drmInitData == null ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_DRM;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // Nothing is decoded.
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return false;
    }
}
