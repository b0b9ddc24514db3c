// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): Format, the description of one media
// format, with the factories the SDK and the parsers of this stand-in use.
package com.google.android.exoplayer2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Format implements Parcelable {

    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    public final String label;
    public final int bitrate;
    public final String codecs;
    public final Metadata metadata;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int maxInputSize;
    public final List<byte[]> initializationData;
    public final DrmInitData drmInitData;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    public final ColorInfo colorInfo;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int selectionFlags;
    public final String language;
    public final int accessibilityChannel;

    private int hashCode;

    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
            int maxInputSize, int width, int height, float frameRate, List<byte[]> initializationData,
            DrmInitData drmInitData) {
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, maxInputSize, width, height, frameRate,
                NO_VALUE, NO_VALUE, NO_VALUE, 0, null, NO_VALUE, initializationData, drmInitData, null);
    }

    /** As above with rotation, pixel aspect ratio and color; projectionData and stereoMode are not kept here. */
    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
            int maxInputSize, int width, int height, float frameRate, List<byte[]> initializationData,
            int rotationDegrees, float pixelWidthHeightRatio, byte[] projectionData, int stereoMode,
            ColorInfo colorInfo, DrmInitData drmInitData) {
        return new Format(id, null, bitrate, codecs, null, null, sampleMimeType, maxInputSize, initializationData,
                drmInitData, width, height, frameRate, rotationDegrees, pixelWidthHeightRatio, colorInfo, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, 0, null, NO_VALUE);
    }

    public static Format createVideoContainerFormat(String id, String label, String containerMimeType,
            String sampleMimeType, String codecs, int bitrate, int width, int height, float frameRate,
            List<byte[]> initializationData, int selectionFlags) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate, NO_VALUE, width, height,
                frameRate, NO_VALUE, NO_VALUE, NO_VALUE, selectionFlags, null, NO_VALUE, initializationData, null,
                null);
    }

    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
            int maxInputSize, int channelCount, int sampleRate, List<byte[]> initializationData,
            DrmInitData drmInitData, int selectionFlags, String language) {
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, maxInputSize, NO_VALUE, NO_VALUE,
                NO_VALUE, channelCount, sampleRate, C.ENCODING_PCM_16BIT, selectionFlags, language, NO_VALUE,
                initializationData, drmInitData, null);
    }

    public static Format createAudioContainerFormat(String id, String label, String containerMimeType,
            String sampleMimeType, String codecs, int bitrate, int channelCount, int sampleRate,
            List<byte[]> initializationData, int selectionFlags, String language) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, channelCount, sampleRate, NO_VALUE, selectionFlags, language, NO_VALUE,
                initializationData, null, null);
    }

    public static Format createTextContainerFormat(String id, String label, String containerMimeType,
            String sampleMimeType, String codecs, int bitrate, int selectionFlags, String language,
            int accessibilityChannel) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, selectionFlags, language, accessibilityChannel,
                null, null, null);
    }

    public static Format createContainerFormat(String id, String label, String containerMimeType,
            String sampleMimeType, String codecs, int bitrate, int selectionFlags, String language) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, selectionFlags, language, NO_VALUE, null, null,
                null);
    }

    public static Format createSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
            DrmInitData drmInitData) {
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, 0, null, NO_VALUE, null, drmInitData, null);
    }

    private Format(String id, String label, String containerMimeType, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int width, int height, float frameRate, int channelCount,
            int sampleRate, int pcmEncoding, int selectionFlags, String language, int accessibilityChannel,
            List<byte[]> initializationData, DrmInitData drmInitData, Metadata metadata) {
        this(id, label, bitrate, codecs, metadata, containerMimeType, sampleMimeType, maxInputSize,
                initializationData, drmInitData, width, height, frameRate, NO_VALUE, NO_VALUE, null, channelCount,
                sampleRate, pcmEncoding, NO_VALUE, NO_VALUE, selectionFlags, language, accessibilityChannel);
    }

    private Format(String id, String label, int bitrate, String codecs, Metadata metadata,
            String containerMimeType, String sampleMimeType, int maxInputSize, List<byte[]> initializationData,
            DrmInitData drmInitData, int width, int height, float frameRate, int rotationDegrees,
            float pixelWidthHeightRatio, ColorInfo colorInfo, int channelCount, int sampleRate, int pcmEncoding,
            int encoderDelay, int encoderPadding, int selectionFlags, String language, int accessibilityChannel) {
        this.id = id;
        this.label = label;
        this.bitrate = bitrate;
        this.codecs = codecs;
        this.metadata = metadata;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.maxInputSize = maxInputSize;
        this.initializationData = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
        this.drmInitData = drmInitData;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees == NO_VALUE ? 0 : rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio == NO_VALUE ? 1 : pixelWidthHeightRatio;
        this.colorInfo = colorInfo;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.encoderDelay = encoderDelay == NO_VALUE ? 0 : encoderDelay;
        this.encoderPadding = encoderPadding == NO_VALUE ? 0 : encoderPadding;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.accessibilityChannel = accessibilityChannel;
    }

    public Format copyWithDrmInitData(DrmInitData drmInitData) {
        return new Format(id, label, bitrate, codecs, metadata, containerMimeType, sampleMimeType, maxInputSize,
                initializationData, drmInitData, width, height, frameRate, rotationDegrees, pixelWidthHeightRatio,
                colorInfo, channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding, selectionFlags,
                language, accessibilityChannel);
    }

    /** A copy with the pixel aspect ratio set (the DASH parser of this stand-in reads it from @sar). */
    public Format copyWithPixelWidthHeightRatio(float pixelWidthHeightRatio) {
        return new Format(id, label, bitrate, codecs, metadata, containerMimeType, sampleMimeType, maxInputSize,
                initializationData, drmInitData, width, height, frameRate, rotationDegrees, pixelWidthHeightRatio,
                colorInfo, channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding, selectionFlags,
                language, accessibilityChannel);
    }

    /** width * height, or NO_VALUE when either is unknown. */
    public int getPixelCount() {
        return width == NO_VALUE || height == NO_VALUE ? NO_VALUE : (width * height);
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + label + ", " + containerMimeType + ", " + sampleMimeType + ", " + codecs
                + ", " + bitrate + ", " + language + ", [" + width + ", " + height + ", " + frameRate + "]" + ", ["
                + channelCount + ", " + sampleRate + "])";
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            int result = 17;
            result = 31 * result + (id == null ? 0 : id.hashCode());
            result = 31 * result + (containerMimeType == null ? 0 : containerMimeType.hashCode());
            result = 31 * result + (sampleMimeType == null ? 0 : sampleMimeType.hashCode());
            result = 31 * result + (codecs == null ? 0 : codecs.hashCode());
            result = 31 * result + bitrate;
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + channelCount;
            result = 31 * result + sampleRate;
            result = 31 * result + (language == null ? 0 : language.hashCode());
            result = 31 * result + (drmInitData == null ? 0 : drmInitData.hashCode());
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Format other = (Format) obj;
        if (bitrate != other.bitrate || maxInputSize != other.maxInputSize || width != other.width
                || height != other.height || Float.compare(frameRate, other.frameRate) != 0
                || rotationDegrees != other.rotationDegrees
                || Float.compare(pixelWidthHeightRatio, other.pixelWidthHeightRatio) != 0 || channelCount != other.channelCount
                || sampleRate != other.sampleRate || pcmEncoding != other.pcmEncoding
                || encoderDelay != other.encoderDelay || encoderPadding != other.encoderPadding
                || selectionFlags != other.selectionFlags || accessibilityChannel != other.accessibilityChannel
                || !Util.areEqual(id, other.id) || !Util.areEqual(label, other.label)
                || !Util.areEqual(codecs, other.codecs) || !Util.areEqual(containerMimeType, other.containerMimeType)
                || !Util.areEqual(sampleMimeType, other.sampleMimeType) || !Util.areEqual(language, other.language)
                || !Util.areEqual(metadata, other.metadata) || !Util.areEqual(drmInitData, other.drmInitData)
                || !Util.areEqual(colorInfo, other.colorInfo)
                || initializationData.size() != other.initializationData.size()) {
            return false;
        }
        for (int i = 0; i < initializationData.size(); i++) {
            if (!java.util.Arrays.equals(initializationData.get(i), other.initializationData.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeInt(bitrate);
        dest.writeString(codecs);
        dest.writeParcelable(metadata, 0);
        dest.writeString(containerMimeType);
        dest.writeString(sampleMimeType);
        dest.writeInt(maxInputSize);
        dest.writeInt(initializationData.size());
        for (byte[] data : initializationData) {
            dest.writeByteArray(data);
        }
        dest.writeParcelable(drmInitData, 0);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(frameRate);
        dest.writeInt(rotationDegrees);
        dest.writeFloat(pixelWidthHeightRatio);
        dest.writeParcelable(colorInfo, flags);
        dest.writeInt(channelCount);
        dest.writeInt(sampleRate);
        dest.writeInt(pcmEncoding);
        dest.writeInt(encoderDelay);
        dest.writeInt(encoderPadding);
        dest.writeInt(selectionFlags);
        dest.writeString(language);
        dest.writeInt(accessibilityChannel);
    }

    public static final Creator<Format> CREATOR = new Creator<Format>() {
        @Override
        public Format createFromParcel(Parcel in) {
            ClassLoader loader = Format.class.getClassLoader();
            String id = in.readString();
            String label = in.readString();
            int bitrate = in.readInt();
            String codecs = in.readString();
            Metadata metadata = in.readParcelable(loader);
            String containerMimeType = in.readString();
            String sampleMimeType = in.readString();
            int maxInputSize = in.readInt();
            int initializationDataSize = in.readInt();
            List<byte[]> initializationData = new ArrayList<>(initializationDataSize);
            for (int i = 0; i < initializationDataSize; i++) {
                initializationData.add(in.createByteArray());
            }
            DrmInitData drmInitData = in.readParcelable(loader);
            return new Format(id, label, bitrate, codecs, metadata, containerMimeType, sampleMimeType,
                    maxInputSize, initializationData, drmInitData, in.readInt(), in.readInt(), in.readFloat(),
                    in.readInt(), in.readFloat(), in.<ColorInfo>readParcelable(loader), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public Format[] newArray(int size) {
            return new Format[size];
        }
    };
}
