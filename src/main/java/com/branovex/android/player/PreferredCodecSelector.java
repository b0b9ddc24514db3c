/*
 * Chooses which decoders ExoPlayer may use for a stream. getDecoderInfos lists the platform
 * decoders for the MIME type and narrows the list to a single override decoder when one is
 * configured and present. In decoder mode 1 it then keeps only video decoders that support the
 * track's codecs string. Overrides set through setDecoderOverrides are one video name, one audio
 * name and per-MIME names; an empty result is logged and returned as an empty list.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Selects decoders, honouring configured decoder overrides.
 */
public class PreferredCodecSelector implements MediaCodecSelector {
    private String videoDecoderOverride;
    private String audioDecoderOverride;
    private HashMap<String, String> decoderOverrides;
    /**
     * Copied from PlayerSDK when the selector is created, so later changes to the global need
     * setDecoderMode.
     */
    private int decoderMode = PlayerSDK.decoderMode;

    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }

    /**
     * An entry whose mimeType is the literal "video" or "audio" sets the override for every video
     * or audio type; a null codec name there clears it. For other types, a null name removes the
     * per-MIME entry. An empty list changes nothing.
     */
    public void setDecoderOverrides(List<com.branovex.android.player.MediaCodecInfo> decoders) {
        if (!decoders.isEmpty()) {
            if (decoderOverrides == null) {
                decoderOverrides = new HashMap<>();
            }

            for (com.branovex.android.player.MediaCodecInfo decoder : decoders) {
                if ("video".equals(decoder.mimeType)) {
                    videoDecoderOverride = decoder.codecName;
                } else if ("audio".equals(decoder.mimeType)) {
                    audioDecoderOverride = decoder.codecName;
                } else if (decoder.codecName == null) {
                    decoderOverrides.remove(decoder.mimeType);
                } else {
                    decoderOverrides.put(decoder.mimeType, decoder.codecName);
                }
            }
        }
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, String codecs, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        // The codecs string is not used for this lookup, only for the mode 1 filter below.
        List<MediaCodecInfo> result = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder);
        if (result != null && !result.isEmpty()) {
            MediaCodecInfo decoderInfo = findOverrideDecoder(result, mimeType);
            // The override replaces the whole list with a one-element, fixed-size list.
            if (decoderInfo != null) {
                result = Arrays.asList(decoderInfo);
            }

            // Example: in mode 1 with codecs null the filter keeps nothing, so a video stream gets
            // an empty list; the override decoder is filtered too.
            if (MimeTypes.isVideo(mimeType) && decoderMode == 1) {
                List<MediaCodecInfo> trackCompatible = new ArrayList<>();
                if (codecs != null) {
                    for (int i = 0; i < result.size(); ++i) {
                        if (result.get(i).isCodecSupported(codecs)) {
                            trackCompatible.add(result.get(i));
                        }
                    }
                }

                result = trackCompatible;
            }
        }

        if (result == null || result.isEmpty()) {
            Logger.warn("MediaCodecSelector", "Not found codec for stream mimetype = " + mimeType + ", codecs = " + codecs + ", secure = " + requiresSecureDecoder);
        }

        if (result == null) {
            return Collections.emptyList();
        } else {
            return result;
        }
    }

    @Override
    public MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getPassthroughDecoderInfo();
    }

    /**
     * The category override wins: for a video type with videoDecoderOverride set, a per-MIME entry
     * is never consulted. The name must match a decoder already in the list.
     */
    private MediaCodecInfo findOverrideDecoder(List<MediaCodecInfo> decoders, String steamMimeType) {
        String preferredDecoderName = null;
        if (videoDecoderOverride != null && MimeTypes.isVideo(steamMimeType)) {
            preferredDecoderName = videoDecoderOverride;
        } else if (audioDecoderOverride != null && MimeTypes.isAudio(steamMimeType)) {
            preferredDecoderName = audioDecoderOverride;
        } else if (decoderOverrides != null) {
            preferredDecoderName = decoderOverrides.get(steamMimeType);
        }

        if (preferredDecoderName != null) {
            for (MediaCodecInfo decoder : decoders) {
                if (preferredDecoderName.equals(decoder.name)) {
                    Logger.debug("MediaCodecSelector", "Forcing decoder " + preferredDecoderName + " for mimetype " + steamMimeType);
                    return decoder;
                }
            }

            // With no match this returns null, so the caller keeps the full list.
            Logger.error("MediaCodecSelector", "Preferred decoder " + preferredDecoderName + " for mimetype " + steamMimeType + " is not found");
        }

        return null;
    }
}
