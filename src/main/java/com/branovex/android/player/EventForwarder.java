/*
 * Receives ExoPlayer media-source load events and re-sends them through the controller's event
 * dispatcher, translating the loader's track type on the way. Load started, completed, canceled
 * and error pass the DataSpec, data type, timing, byte counts and format details through
 * unchanged. Downstream format changes go to the controller's audio or video handler, with the
 * codec string trimmed for one track type. Errors that are NetworkException are not forwarded;
 * other I/O errors are wrapped in HttpResponseException.
 */
package com.branovex.android.player;

import com.branovex.android.network.NetworkException;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.Format;

import java.io.IOException;

/**
 * Wraps our player controller to forward media loader events to our player.
 */
class EventForwarder implements com.google.android.exoplayer2.source.MediaSourceEventListener {

    private final PlayerController controller;

    EventForwarder(PlayerController controller) {
        this.controller = controller;
    }


    private Format filterCodecs(Format format) {
        String codecs = null;
        // The split pattern takes commas with surrounding spaces plus trailing spaces. So
        // "avc1.4d401f, mp4a.40.2 " yields avc1.4d401f and mp4a.40.2, and only the first is
        // classed as track type 2 by MimeTypes and kept, giving codecs "avc1.4d401f" and MIME type
        // video/avc.
        if(format.codecs!= null){
            String[] codecArray = format.codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder builder = new StringBuilder();
            for (String codec : codecArray) {
                int trackType = com.google.android.exoplayer2.util.MimeTypes.getTrackTypeOfCodec(codec);
                // track type 2: video
                if(trackType == 2) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(codec);
                }
            }
            // If no codec qualifies the result is an empty string; if format.codecs is null,
            // codecs stays null.
            codecs = builder.toString();
        }

        // Builds a new video Format from only the listed fields, so other attributes of the source
        // format are not carried over.
        return Format.createVideoSampleFormat(format.id, com.google.android.exoplayer2.util.MimeTypes.getMediaMimeType(codecs), codecs, format.bitrate, format.maxInputSize, format.width,
                format.height, format.frameRate, format.initializationData, format.drmInitData);
    }

    @Override
    public void onLoadStarted(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {
        // The mapped track type comes before the data type in the dispatcher call; the retry count
        // and priority are taken from the load info.
        controller.getEventDispatcher().notifyLoadStarted(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType), mediaLoadData.dataType, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat,
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.retryCount, loadEventInfo.priority);
    }

    @Override
    public void onLoadCompleted(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {
        controller.getEventDispatcher().notifyLoadCompleted(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType), mediaLoadData.dataType,
                loadEventInfo.loadDurationMs, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.bytesLoaded, loadEventInfo.retryCount, loadEventInfo.priority);
    }

    @Override
    public void onLoadCanceled(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {
        controller.getEventDispatcher().notifyLoadCanceled(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType), mediaLoadData.dataType, loadEventInfo.loadDurationMs, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat,
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.elapsedRealtimeMs, loadEventInfo.bytesLoaded, loadEventInfo.retryCount, loadEventInfo.priority);
    }

    @Override
    public void onLoadError(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo loadEventInfo, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // NetworkException errors stop here, so dispatcher listeners see only the other load
        // errors; wasCanceled is not passed on.
        if (error instanceof NetworkException) {
            return;
        }
        // The exception gets the unmapped loader track type, while the dispatcher call gets the
        // mapped one.
        HttpResponseException httpResponseException = new HttpResponseException(mediaLoadData.trackType, error);
        controller.getEventDispatcher().notifyLoadError(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType), mediaLoadData.dataType, loadEventInfo.loadDurationMs,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.elapsedRealtimeMs,
                loadEventInfo.bytesLoaded, loadEventInfo.retryCount, loadEventInfo.priority, httpResponseException);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId p, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {
        // No listener of the SDK takes discarded media.
    }



    @Override
    public void onDownstreamFormatChanged(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData mediaLoadData) {
        // Only loader track types 0, 1 and 2 are handled; others are ignored. Type 0 alone is
        // null-checked and codec-filtered before it reaches the video handler, while type 2 passes
        // its format as is.
        switch (mediaLoadData.trackType) {
            case 0:
                if(mediaLoadData.trackFormat != null) {
                    controller.onVideoFormatChanged(filterCodecs(mediaLoadData.trackFormat), mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                }
                break;
            case 1:
                controller.onAudioFormatChanged(mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                break;
            case 2:
                controller.onVideoFormatChanged(mediaLoadData.trackFormat, mediaLoadData.trackSelectionReason, mediaLoadData.mediaStartTimeMs);
                break;
        }
    }

    @Override
    public void onMediaPeriodCreated(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId p) {

    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId p) {

    }

    @Override
    public void onReadingStarted(int windowIndex, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId p) {

    }

    // Translates the loader's track type into the value passed to the event dispatcher
    private int mapTrackType(int trackType) {
        // For example, 2 maps to 0, 3 to 2 and 4 to 3, 1 stays 1, and 0 or any other value becomes
        // -1.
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
