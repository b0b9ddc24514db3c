// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.NalUnitUtil: finds H.264 NAL units
// behind 00 00 01 start codes and parses sequence parameter sets. SpsData.maxNumRefFrames
// (max_num_ref_frames) is an addition of the build the player SDK was made with.
package com.google.android.exoplayer2.util;

import java.nio.ByteBuffer;

public final class NalUnitUtil {

    public static final int NAL_TYPE_SPS = 7;

    public static final class SpsData {
        public final int seqParameterSetId;
        public final int width;
        public final int height;
        public final int maxNumRefFrames;

        SpsData(int seqParameterSetId, int width, int height, int maxNumRefFrames) {
            this.seqParameterSetId = seqParameterSetId;
            this.width = width;
            this.height = height;
            this.maxNumRefFrames = maxNumRefFrames;
        }
    }

    private NalUnitUtil() {
    }

    /** The type of the NAL unit whose three-byte start code begins at offset. */
    public static int getNalUnitType(byte[] data, int offset) {
        return data[offset + 3] & 0x1F;
    }

    /**
     * The offset of the first 00 00 01 start code in [startOffset, endOffset), or endOffset when
     * there is none. prefixFlags is accepted for signature compatibility and cleared.
     */
    public static int findNalUnit(byte[] data, int startOffset, int endOffset, boolean[] prefixFlags) {
        if (prefixFlags != null) {
            for (int i = 0; i < prefixFlags.length; i++) {
                prefixFlags[i] = false;
            }
        }
        for (int i = startOffset; i + 2 < endOffset; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i;
            }
        }
        return endOffset;
    }

    /**
     * Discards the bytes before the first SPS, where data.position() is the length of the data in
     * the buffer; afterwards position() is the new length (0 when there is no SPS).
     */
    public static void discardToSps(ByteBuffer data) {
        int length = data.position();
        for (int offset = 0; offset + 3 < length; offset++) {
            if (data.get(offset) == 0 && data.get(offset + 1) == 0 && data.get(offset + 2) == 1
                    && (data.get(offset + 3) & 0x1F) == NAL_TYPE_SPS) {
                int start = offset > 0 && data.get(offset - 1) == 0 ? offset - 1 : offset;
                ByteBuffer copy = data.duplicate();
                copy.position(start);
                copy.limit(length);
                data.position(0);
                data.put(copy);
                return;
            }
        }
        data.clear();
    }

    /** Parses the SPS whose NAL unit header byte is at nalOffset. */
    public static SpsData parseSpsNalUnit(byte[] nalData, int nalOffset, int nalLimit) {
        BitReader data = new BitReader(nalData, nalOffset, nalLimit);
        data.skipBits(8); // NAL unit header.
        int profileIdc = data.readBits(8);
        data.skipBits(16); // constraint flags, level_idc
        int seqParameterSetId = data.readUnsignedExpGolomb();
        int chromaFormatIdc = 1;
        boolean separateColorPlaneFlag = false;
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
                || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
                || profileIdc == 128 || profileIdc == 138) {
            chromaFormatIdc = data.readUnsignedExpGolomb();
            if (chromaFormatIdc == 3) {
                separateColorPlaneFlag = data.readBit();
            }
            data.readUnsignedExpGolomb(); // bit_depth_luma_minus8
            data.readUnsignedExpGolomb(); // bit_depth_chroma_minus8
            data.skipBits(1); // qpprime_y_zero_transform_bypass_flag
            if (data.readBit()) { // seq_scaling_matrix_present_flag
                int limit = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < limit; i++) {
                    if (data.readBit()) {
                        skipScalingList(data, i < 6 ? 16 : 64);
                    }
                }
            }
        }
        data.readUnsignedExpGolomb(); // log2_max_frame_num_minus4
        int picOrderCntType = data.readUnsignedExpGolomb();
        if (picOrderCntType == 0) {
            data.readUnsignedExpGolomb(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            data.skipBits(1); // delta_pic_order_always_zero_flag
            data.readSignedExpGolomb(); // offset_for_non_ref_pic
            data.readSignedExpGolomb(); // offset_for_top_to_bottom_field
            long cycle = data.readUnsignedExpGolomb();
            for (int i = 0; i < cycle; i++) {
                data.readUnsignedExpGolomb(); // offset_for_ref_frame[i]
            }
        }
        int maxNumRefFrames = data.readUnsignedExpGolomb();
        data.skipBits(1); // gaps_in_frame_num_value_allowed_flag
        int picWidthInMbs = data.readUnsignedExpGolomb() + 1;
        int picHeightInMapUnits = data.readUnsignedExpGolomb() + 1;
        boolean frameMbsOnlyFlag = data.readBit();
        int frameHeightInMbs = (2 - (frameMbsOnlyFlag ? 1 : 0)) * picHeightInMapUnits;
        if (!frameMbsOnlyFlag) {
            data.skipBits(1); // mb_adaptive_frame_field_flag
        }
        data.skipBits(1); // direct_8x8_inference_flag
        int frameWidth = picWidthInMbs * 16;
        int frameHeight = frameHeightInMbs * 16;
        if (data.readBit()) { // frame_cropping_flag
            int cropLeft = data.readUnsignedExpGolomb();
            int cropRight = data.readUnsignedExpGolomb();
            int cropTop = data.readUnsignedExpGolomb();
            int cropBottom = data.readUnsignedExpGolomb();
            int cropUnitX;
            int cropUnitY;
            if (chromaFormatIdc == 0 || separateColorPlaneFlag) {
                cropUnitX = 1;
                cropUnitY = 2 - (frameMbsOnlyFlag ? 1 : 0);
            } else {
                cropUnitX = chromaFormatIdc == 3 ? 1 : 2;
                cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (2 - (frameMbsOnlyFlag ? 1 : 0));
            }
            frameWidth -= (cropLeft + cropRight) * cropUnitX;
            frameHeight -= (cropTop + cropBottom) * cropUnitY;
        }
        return new SpsData(seqParameterSetId, frameWidth, frameHeight, maxNumRefFrames);
    }

    private static void skipScalingList(BitReader bitArray, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int i = 0; i < size; i++) {
            if (nextScale != 0) {
                int deltaScale = bitArray.readSignedExpGolomb();
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = (nextScale == 0) ? lastScale : nextScale;
        }
    }

    /** Reads bits of a NAL unit, skipping the emulation prevention bytes (00 00 03). */
    private static final class BitReader {
        private final byte[] data;
        private final int limit;
        private int byteOffset;
        private int bitOffset;

        BitReader(byte[] data, int offset, int limit) {
            this.data = data;
            this.byteOffset = offset;
            this.limit = limit;
        }

        boolean readBit() {
            return readBits(1) == 1;
        }

        void skipBits(int numBits) {
            readBits(numBits);
        }

        int readBits(int numBits) {
            int value = 0;
            for (int i = 0; i < numBits; i++) {
                if (byteOffset >= limit) {
                    throw new IllegalStateException("SPS truncated");
                }
                value = (value << 1) | ((data[byteOffset] >> (7 - bitOffset)) & 1);
                if (++bitOffset == 8) {
                    bitOffset = 0;
                    byteOffset++;
                    if (byteOffset < limit && data[byteOffset] == 3 && byteOffset >= 2
                            && data[byteOffset - 1] == 0 && data[byteOffset - 2] == 0) {
                        byteOffset++;
                    }
                }
            }
            return value;
        }

        int readUnsignedExpGolomb() {
            int leadingZeros = 0;
            while (!readBit()) {
                leadingZeros++;
            }
            return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
        }

        int readSignedExpGolomb() {
            int codeNum = readUnsignedExpGolomb();
            return ((codeNum % 2) == 0 ? -1 : 1) * ((codeNum + 1) / 2);
        }
    }
}
