/*
 * Decides whether the running video codec can be reused after a format change, and adjusts codec
 * setup from global PlayerSDK switches: ABR mode, dummy-surface mode, adaptive mode and
 * blank-buffer push. On flagged devices with fast switching on, canKeepCodec parses the H.264 SPS
 * in each format's initialization data. It keeps the highest reference-frame count seen in
 * maxReferenceFrames, and forces a decoder reset whenever a new format raises it. Otherwise every
 * decision falls through to the ExoPlayer base renderer.
 */
package com.branovex.android.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.Format;

class BranovexVideoRenderer extends com.google.android.exoplayer2.video.MediaCodecVideoRenderer {

    /**
     * Fixed at construction; when true and the API level is 19 or higher, getMediaFormat adds the
     * push-blank-buffers-on-shutdown key to every codec configuration.
     */
    private final boolean pushBlankBuffers;
    /**
     * Highest SPS reference-frame count seen across format changes; -1 means not yet seeded, and
     * it only grows.
     */
    private int maxReferenceFrames = -1;
    /**
     * Evaluated once per renderer instance from Build values, so the device check is not repeated
     * on each format change.
     */
    private boolean problematicDevice = isProblematicDevice();

    BranovexVideoRenderer(Context context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs, com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            com.google.android.exoplayer2.video.VideoRendererEventListener eventListener, int maxDroppedFrameCountToNotify, boolean pushBlankBuffers) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener,
                maxDroppedFrameCountToNotify);
        this.pushBlankBuffers = pushBlankBuffers;
    }

    /**
     * True when the device name is hwp7 or hwALE-H (case-insensitive), or when the lower-cased
     * hardware name is exactly qcom or qualcomm.
     */
    private boolean isProblematicDevice() {
        boolean hwp7 = Build.DEVICE.equalsIgnoreCase("hwp7");
        boolean hwAleH = Build.DEVICE.equalsIgnoreCase("hwALE-H");
        boolean qcom = Build.HARDWARE.toLowerCase().equals("qcom") || Build.HARDWARE.toLowerCase().equals("qualcomm");
        return hwp7 || hwAleH || qcom;
    }

    @Override
    protected int canKeepCodec(MediaCodec codec, com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        boolean fastSwitchEnabled = true;
        // abrMode 1 or 2 forces the flag on or off; any other value leaves the default of true.
        switch (PlayerSDK.abrMode) {
            case 1:
                Logger.info("VideoTrackRenderer", "Force enabled fast bitrate switching");
                fastSwitchEnabled = true;
                break;
            case 2:
                Logger.info("VideoTrackRenderer", "Force disabled fast bitrate switching");
                fastSwitchEnabled = false;
                break;
        }
        if (fastSwitchEnabled != codecInfo.adaptive) {
            codecInfo = com.google.android.exoplayer2.mediacodec.MediaCodecInfo.newInstance(codecInfo.name, codecInfo.mimeType, codecInfo.capabilities, !fastSwitchEnabled, codecInfo.secure);
        }
        // On some devices the decoder is reset when the number of reference frames grows
        if (PlayerSDK.fastSwitchEnabled && this.problematicDevice) {
            // Seeded once from the old format; if that format has no SPS the value stays -1, so
            // any later readable count counts as an increase.
            if (maxReferenceFrames < 0) {
                // First call get all the information from the old format
                maxReferenceFrames = getReferenceFrameCount(oldFormat);
            }
            if (newFormat != null && oldFormat != null) {
                int count = getReferenceFrameCount(newFormat);
                if (count >= 0) {
                    // Example: seeded at 4, a new format with 5 sets reset and raises the max to
                    // 5; a later switch back to 4 is not a reset and falls through to the base
                    // class.
                    boolean reset = count > maxReferenceFrames;
                    maxReferenceFrames = Math.max(maxReferenceFrames, count);
                    if (reset) {
                        Logger.info("VideoTrackRenderer",
                                "Number of reference frames increased to " + maxReferenceFrames + ". Resetting decoder!");
                        // 0 tells the base renderer not to keep the codec, so it is released and
                        // re-created for the new format.
                        return 0;
                    }
                }
            }
        }

        // Reached when no reset was forced, including when either format is null or the new format
        // has no parsable SPS.
        return super.canKeepCodec(codec, codecInfo, oldFormat, newFormat);
    }

    @Override
    protected boolean shouldInitCodec(com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecFormat) {
        // dummySurfaceMode 0 defers to the base check; 2 always blocks codec init, and any other
        // non-zero value always allows it.
        if (PlayerSDK.dummySurfaceMode == 0) {
            return super.shouldInitCodec(codecFormat);
        } else {
            return PlayerSDK.dummySurfaceMode != 2;
        }
    }

    @Override
    protected com.google.android.exoplayer2.video.MediaCodecVideoRenderer.CodecMaxValues getCodecMaxValues(com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo, Format format,
            Format[] streamFormats) throws com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException {

        com.google.android.exoplayer2.video.MediaCodecVideoRenderer.CodecMaxValues info = super.getCodecMaxValues(codecInfo, format, streamFormats);

        // Keeps the base class's maximum width and height but replaces its computed maximum input
        // size with -1.
        if (PlayerSDK.adaptiveEnabled) {
            info = new com.google.android.exoplayer2.video.MediaCodecVideoRenderer.CodecMaxValues(info.width, info.height, -1);
        }
        return info;
    }

    @Override
    protected MediaFormat getMediaFormat(Format format, com.google.android.exoplayer2.video.MediaCodecVideoRenderer.CodecMaxValues codecInfo, float codecOperatingRate,
                            boolean deviceNeedsNoPostDecodeWorkaround, int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = super.getMediaFormat(format, codecInfo, codecOperatingRate, deviceNeedsNoPostDecodeWorkaround, tunnelingAudioSessionId);

        // The key is only set from API 19 up; below that the format is passed on unchanged, and it
        // is logged either way.
        if (this.pushBlankBuffers && Build.VERSION.SDK_INT >= 19) {
            mediaFormat.setInteger("push-blank-buffers-on-shutdown", 1);
        }
        Logger.info("VideoTrackRenderer", "Media Format use to configure codec: " + mediaFormat.toString());
        return mediaFormat;
    }

    /**
     * Scans each initialization-data buffer in order and returns maxNumRefFrames from the first
     * SPS found; null, missing or empty data, or no SPS in any buffer, gives -1.
     */
    private int getReferenceFrameCount(Format format) {
        if (format != null && format.initializationData != null && format.initializationData.size() != 0) {
            // Search for the first SPS
            for (byte[] data : format.initializationData) {
                int position = 0;
                final int limit = data.length;

                // Scratch flags that findNalUnit uses while searching; a fresh array is made for
                // each buffer.
                boolean[] scratchEscapePositions = new boolean[3];
                while (true) {
                    position = com.google.android.exoplayer2.util.NalUnitUtil.findNalUnit(data, position, limit, scratchEscapePositions);
                    // findNalUnit returns limit when no further start code exists, which ends the
                    // scan of this buffer.
                    if (position == limit) {
                        break;
                    }

                    // position points at the 3-byte start code, so the header byte sits at
                    // position + 3; for bytes 00 00 01 67 the type is 0x67 & 0x1F = 7.
                    int nalUnitType = com.google.android.exoplayer2.util.NalUnitUtil.getNalUnitType(data, position);
                    // NAL unit type 7 is a sequence parameter set
                    if (nalUnitType == 7) {
                        // The parser starts at the NAL header byte and may read up to the end of
                        // the buffer.
                        return com.google.android.exoplayer2.util.NalUnitUtil.parseSpsNalUnit(data, position + 3, limit).maxNumRefFrames;
                    }
                    // Steps past this start code so the next search finds the following NAL unit
                    // instead of the same one.
                    position += 3;
                }
            }
            return -1;
        }
        return -1;
    }

}
