// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): text.TextRenderer, a plain stand-in: it
// answers which formats its decoder factory supports and clears the output when disabled, but
// decodes nothing.
package com.google.android.exoplayer2.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;

public final class TextRenderer extends BaseRenderer {

    private final TextOutput output;
    private final Handler outputHandler;
    private final SubtitleDecoderFactory decoderFactory;

    public TextRenderer(TextOutput output, Looper outputLooper, SubtitleDecoderFactory decoderFactory) {
        super(C.TRACK_TYPE_TEXT);
        this.output = output;
        this.outputHandler = outputLooper == null ? null : new Handler(outputLooper);
        this.decoderFactory = decoderFactory;
    }

    @Override
    public int supportsFormat(Format format) {
        if (decoderFactory.supportsFormat(format)) {
            return format.drmInitData == null ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_DRM;
        }
        return MimeTypes.isText(format.sampleMimeType) ? FORMAT_UNSUPPORTED_SUBTYPE : FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    protected void onDisabled() {
        if (outputHandler != null) {
            outputHandler.post(() -> output.onCues(Collections.<Cue>emptyList()));
        } else {
            output.onCues(Collections.<Cue>emptyList());
        }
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
