/*
 * Encodes and decodes one license exchange message in the protocol buffer wire format with the
 * nano runtime. Each of the seven public fields maps to a field number from 1 to 7. writeTo emits
 * only fields that differ from their default, and computeSerializedSize must count exactly the
 * same bytes. mergeFrom reads tags until the input ends, overwriting scalar fields and appending
 * repeated blobs. clear resets every field to its default and drops the cached size, so a reused
 * instance starts empty.
 */
package com.branovex.android.drm;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Data exchange objects.
 */
public interface DrmMessages {
    /**
     * Fields hold their wire defaults (0, empty string, empty array) after construction, and
     * defaults are never written, so a decoder cannot tell an absent field from a default one.
     */
    public static final class LicenseMessage extends MessageNano {
        public int mode;
        /**
         * Repeated field 2; null entries may sit in the array and are skipped both on write and in
         * the size count.
         */
        public byte[][] blobs;
        public String name;
        public byte[] data;
        public String host;
        public String token;
        public int status;

        /**
         * Decodes a whole byte array into a fresh instance; malformed input makes the library
         * throw InvalidProtocolBufferNanoException.
         */
        public static LicenseMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LicenseMessage(), data);
        }

        public LicenseMessage() {
            clear();
        }

        public LicenseMessage clear() {
            mode = 0;
            blobs = WireFormatNano.EMPTY_BYTES_ARRAY;
            name = "";
            data = WireFormatNano.EMPTY_BYTES;
            host = "";
            token = "";
            status = 0;
            // Marks the cached serialized size as unknown so the next size query recomputes it
            // after the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (mode != 0) {
                output.writeInt32(1, mode);
            }
            // Each non-null blob is written as its own field 2 entry, so array order becomes wire
            // order.
            if (blobs != null && blobs.length > 0) {
                for (int i = 0; i < blobs.length; i++) {
                    byte[] element = blobs[i];
                    if (element != null) {
                        output.writeBytes(2, element);
                    }
                }
            }
            if (!name.equals("")) {
                output.writeString(3, name);
            }
            // Compares contents rather than identity, so any zero-length array is left out, not
            // only the shared empty constant.
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, data);
            }
            if (!host.equals("")) {
                output.writeString(5, host);
            }
            if (!token.equals("")) {
                output.writeString(6, token);
            }
            if (status != 0) {
                output.writeUInt32(7, status);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (mode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
            }
            if (blobs != null && blobs.length > 0) {
                int dataSize = 0;
                int dataCount = 0;
                for (int i = 0; i < blobs.length; i++) {
                    byte[] element = blobs[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Field 2 with wire type 2 has the one-byte tag 0x12, so each present blob adds
                // one byte; for blobs of 3 and 5 bytes the untagged sizes are 4 and 6 (length byte
                // plus data), giving 10 + 2 = 12.
                size += 1 * dataCount;
            }
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, name);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, data);
            }
            if (!host.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, host);
            }
            if (!token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, token);
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(7, status);
            }
            return size;
        }

        /**
         * Applies each known field in place, so calling it on an already filled message merges:
         * scalars are replaced and blobs are appended.
         */
        public LicenseMessage mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                // A zero tag means the input is exhausted.
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 0x8:
                        int value = input.readInt32();
                        // Only 0 and 1 are accepted; any other mode value is read and dropped,
                        // leaving the previous mode unchanged.
                        switch (value) {
                            case 0:
                            case 0x1:
                                mode = value;
                                break;
                        }
                        break;
                    case 0x12:
                        // Counts the field 2 entries that follow back to back without consuming
                        // them, so the array grows once; existing blobs stay in front.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 0x12);
                        int i = blobs == null ? 0 : blobs.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(blobs, 0, newArray, 0, i);
                        }
                        // Between entries the repeated tag is consumed so the next readBytes
                        // starts at data; after the last entry the following tag is left for the
                        // outer loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                            i++;
                        }
                        newArray[i] = input.readBytes();
                        blobs = newArray;
                        break;
                    case 0x1a:
                        name = input.readString();
                        break;
                    case 0x22:
                        data = input.readBytes();
                        break;
                    case 0x2a:
                        host = input.readString();
                        break;
                    case 0x32:
                        token = input.readString();
                        break;
                    case 0x38:
                        status = input.readUInt32();
                        break;
                    default:
                        // Unknown fields are skipped; a false result ends parsing early.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
