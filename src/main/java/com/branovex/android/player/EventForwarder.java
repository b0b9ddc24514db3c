package com.branovex.android.player;

import com.branovex.android.network.NetworkException;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * Wraps our player controller to forward media loader events to our player.
 */
class EventForwarder implements com.google.android.exoplayer2.source.q {

    private final PlayerController controller;

    EventForwarder(PlayerController controller) {
        this.controller = controller;
    }


    /**
     * Keeps only the codecs that map to track type 2, joined by commas. Null codecs stay null.
     */
    private Format filterCodecs(Format format) {
        String codecs = null;
        if(format.d!= null){
            // Splits on commas and also on trailing whitespace, trimming the spaces around each
            // entry.
            String[] codecArray = format.d.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder builder = new StringBuilder();
            for (String codec : codecArray) {
                int trackType = com.google.android.exoplayer2.g.m.j(codec);
                // track type 2: video
                if(trackType == 2) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(codec);
                }
            }
            codecs = builder.toString();
        }

        // The sample MIME type is taken from the remaining codecs.
        return Format.a(format.a, com.google.android.exoplayer2.g.m.g(codecs), codecs, format.c, format.h, format.l,
                format.m_3, format.n, format.i, format.j);
    }

    @Override
    public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId, com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {
        controller.getEventDispatcher().onLoadStarted(loadEventInfo.a, mapTrackType(mediaLoadData.b), mediaLoadData.a, mediaLoadData.d, mediaLoadData.c,
                mediaLoadData.f, mediaLoadData.g, loadEventInfo.g, loadEventInfo.h);
    }

    @Override
    public void b(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId, com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {
        controller.getEventDispatcher().onLoadCompleted(loadEventInfo.a, mapTrackType(mediaLoadData.b), mediaLoadData.a,
                loadEventInfo.f, mediaLoadData.d, mediaLoadData.c, mediaLoadData.f, mediaLoadData.g,
                loadEventInfo.d, loadEventInfo.e, loadEventInfo.g, loadEventInfo.h);
    }

    @Override
    public void c(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId, com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {
        controller.getEventDispatcher().onLoadCanceled(loadEventInfo.a, mapTrackType(mediaLoadData.b), mediaLoadData.a, loadEventInfo.f, mediaLoadData.d, mediaLoadData.c,
                mediaLoadData.f, mediaLoadData.g, loadEventInfo.d, loadEventInfo.e, loadEventInfo.g, loadEventInfo.h);
    }

    @Override
    public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId, com.google.android.exoplayer2.source.q.b_2 loadEventInfo, com.google.android.exoplayer2.source.q.c_2 mediaLoadData, IOException error, boolean wasCanceled) {
        // Network exceptions are not forwarded as load errors.
        if (error instanceof NetworkException) {
            return;
        }
        HttpResponseException httpResponseException = new HttpResponseException(mediaLoadData.b, error);
        controller.getEventDispatcher().onLoadError(loadEventInfo.a, mapTrackType(mediaLoadData.b), mediaLoadData.a, loadEventInfo.f,
                mediaLoadData.d, mediaLoadData.c, mediaLoadData.f, mediaLoadData.g, loadEventInfo.d,
                loadEventInfo.e, loadEventInfo.g, loadEventInfo.h, httpResponseException);
    }

    @Override
    public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 p, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {
        controller.getEventDispatcher().onUpstreamDiscarded(mapTrackType(mediaLoadData.b), mediaLoadData.f, mediaLoadData.g);
    }



    @Override
    public void b(int windowIndex, com.google.android.exoplayer2.source.p.a_2 mediaPeriodId, com.google.android.exoplayer2.source.q.c_2 mediaLoadData) {
        // Type 0 is handled as video after its codec list has been filtered, so other codecs
        // listed with it are removed.
        switch (mediaLoadData.b) {
            case 0:
                if(mediaLoadData.c != null) {
                    controller.onVideoFormatChanged(filterCodecs(mediaLoadData.c), mediaLoadData.d, mediaLoadData.f);
                }
                break;
            case 1:
                controller.onAudioFormatChanged(mediaLoadData.c, mediaLoadData.d, mediaLoadData.f);
                break;
            case 2:
                controller.onVideoFormatChanged(mediaLoadData.c, mediaLoadData.d, mediaLoadData.f);
                break;
        }
    }

    @Override
    public void a(int windowIndex, com.google.android.exoplayer2.source.p.a_2 p) {

    }

    @Override
    public void b(int windowIndex, com.google.android.exoplayer2.source.p.a_2 p) {

    }

    @Override
    public void c(int windowIndex, com.google.android.exoplayer2.source.p.a_2 p) {

    }

    // Translates the loader's track type into the value passed to the event dispatcher
    private int mapTrackType(int trackType) {
        switch (trackType) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return -1;
        }
    }
}
