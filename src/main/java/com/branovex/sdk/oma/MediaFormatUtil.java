/*
 * Translates an ExoPlayer Format into an Android MediaFormat for configuring a decoder.
 * createMediaFormat always sets the MIME type. It copies each optional field only when that field
 * holds a real value: -1, -1.0f and null count as unset, so absent fields are left out rather than
 * written as sentinels. Initialization data entries become numbered csd keys, and colour keys are
 * added only when a ColorInfo is present.
 */
package com.branovex.sdk.oma;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaFormat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.ColorInfo;

import java.nio.ByteBuffer;

public class MediaFormatUtil {

    @SuppressLint("InlinedApi")
    @TargetApi(16)
    public static MediaFormat createMediaFormat(final Format format) {
        final MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString("mime", format.sampleMimeType);
        setStringIfPresent(mediaFormat, "language", format.language);
        setIntegerIfPresent(mediaFormat, "max-input-size", format.maxInputSize);
        setIntegerIfPresent(mediaFormat, "width", format.width);
        setIntegerIfPresent(mediaFormat, "height", format.height);
        setFloatIfPresent(mediaFormat, "frame-rate", format.frameRate);
        setIntegerIfPresent(mediaFormat, "rotation-degrees", format.rotationDegrees);
        setIntegerIfPresent(mediaFormat, "channel-count", format.channelCount);
        setIntegerIfPresent(mediaFormat, "sample-rate", format.sampleRate);
        // Entries keep their list order, so two entries yield csd-0 and csd-1. ByteBuffer.wrap
        // shares each array rather than copying it.
        for (int i = 0; i < format.initializationData.size(); ++i) {
            mediaFormat.setByteBuffer("csd-" + i, ByteBuffer.wrap(format.initializationData.get(i)));
        }
        setColorInfo(mediaFormat, format.colorInfo);
        return mediaFormat;
    }

    @TargetApi(24)
    private static void setColorInfo(final MediaFormat mediaFormat, final ColorInfo colorInfo) {
        // A missing ColorInfo adds no colour keys at all. A present one still skips any member
        // that is -1 or null, so a partial ColorInfo writes only the keys it actually has.
        if (colorInfo == null) {
            return;
        }
        setIntegerIfPresent(mediaFormat, "color-transfer", colorInfo.colorTransfer);
        setIntegerIfPresent(mediaFormat, "color-standard", colorInfo.colorSpace);
        setIntegerIfPresent(mediaFormat, "color-range", colorInfo.colorRange);
        setByteBufferIfPresent(mediaFormat, "hdr-static-info", colorInfo.hdrStaticInfo);
    }

    @TargetApi(16)
    private static void setStringIfPresent(final MediaFormat mediaFormat, final String name, final String value) {
        if (value != null) {
            mediaFormat.setString(name, value);
        }
    }

    @TargetApi(16)
    private static void setIntegerIfPresent(final MediaFormat mediaFormat, final String name, final int value) {
        // -1 is the unset marker for every integer key here, so a genuine value of -1 can never be
        // written.
        if (value != -1) {
            mediaFormat.setInteger(name, value);
        }
    }

    @TargetApi(16)
    private static void setFloatIfPresent(final MediaFormat mediaFormat, final String name, final float value) {
        // The frame rate is compared exactly against -1.0f, so any other float, including 0, is
        // written.
        if (value != -1.0f) {
            mediaFormat.setFloat(name, value);
        }
    }

    @TargetApi(16)
    private static void setByteBufferIfPresent(final MediaFormat mediaFormat, final String name, final byte[] buffer) {
        if (buffer != null) {
            mediaFormat.setByteBuffer(name, ByteBuffer.wrap(buffer));
        }
    }
}
