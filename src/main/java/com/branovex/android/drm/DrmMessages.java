package com.branovex.android.drm;

import com.google.c.a.a_2;
import com.google.c.a.b_2;
import com.google.c.a.d_2;
import com.google.c.a.e_2;

import java.io.IOException;
import java.util.Arrays;

/**
 * Data exchange objects.
 */
public interface DrmMessages {
    /**
     * Protobuf-style message with seven fields; defaults are zero, empty strings and empty arrays,
     * and a field still at its default is not written.
     */
    public static final class LicenseMessage extends e_2 {
        public int mode;
        public byte[][] blobs;
        public String name;
        public byte[] data;
        public String host;
        public String token;
        public int status;

        public static LicenseMessage parseFrom(byte[] data)
                throws d_2 {
            // Fills a new instance from the bytes, so fields absent from the input keep the values
            // set by clear().
            return e_2.a(new LicenseMessage(), data);
        }

        @Override
        public e_2 b(a_2 input) throws IOException {
            return mergeFrom(input);
        }

        public LicenseMessage() {
            clear();
        }

        public LicenseMessage clear() {
            mode = 0;
            blobs = com.google.c.a.g.g;
            name = "";
            data = com.google.c.a.g.h;
            host = "";
            token = "";
            status = 0;
            // Resets the cached serialized size, so the next size query recomputes it.
            h = -1;
            return this;
        }

        @Override
        public void a(b_2 output)
                throws IOException {
            if (mode != 0) {
                output.a(1, mode);
            }
            // Each non-null blob is written as its own field 2 entry; null elements are skipped,
            // so the count on the wire can be smaller than blobs.length.
            if (blobs != null && blobs.length > 0) {
                for (int i = 0; i < blobs.length; i++) {
                    byte[] element = blobs[i];
                    if (element != null) {
                        output.a(2, element);
                    }
                }
            }
            if (!name.equals("")) {
                output.a(3, name);
            }
            if (!Arrays.equals(data, com.google.c.a.g.h)) {
                output.a(4, data);
            }
            if (!host.equals("")) {
                output.a(5, host);
            }
            if (!token.equals("")) {
                output.a(6, token);
            }
            if (status != 0) {
                output.b(7, status);
            }
            super.a(output);
        }

        @Override
        protected int b() {
            int size = super.b();
            if (mode != 0) {
                size += b_2.c(1, mode);
            }
            if (blobs != null && blobs.length > 0) {
                int dataSize = 0;
                int dataCount = 0;
                for (int i = 0; i < blobs.length; i++) {
                    byte[] element = blobs[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += b_2.b(element);
                    }
                }
                size += dataSize;
                // One tag byte per written blob: field 2 with a length-delimited type fits in a
                // single byte, matching the 0x12 tag read in mergeFrom.
                size += 1 * dataCount;
            }
            if (!name.equals("")) {
                size += b_2.b(3, name);
            }
            if (!Arrays.equals(data, com.google.c.a.g.h)) {
                size += b_2.b(4, data);
            }
            if (!host.equals("")) {
                size += b_2.b(5, host);
            }
            if (!token.equals("")) {
                size += b_2.b(6, token);
            }
            if (status != 0) {
                size += b_2.d(7, status);
            }
            return size;
        }

        public LicenseMessage mergeFrom(a_2 input)
                throws IOException {
            while (true) {
                int tag = input.a();
                // Tag 0 marks the end of the input.
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 0x8:
                        int value = input.c();
                        switch (value) {
                            // Only 0 and 1 are accepted for mode; any other value is dropped and
                            // mode keeps its previous value.
                            case 0:
                            case 0x1:
                                mode = value;
                                break;
                        }
                        break;
                    case 0x12:
                        // Counts how many consecutive field 2 entries follow, so they can be
                        // appended to blobs with a single resize.
                        int arrayLength = com.google.c.a.g.b(input, 0x12);
                        int i = blobs == null ? 0 : blobs.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(blobs, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = input.e();
                            // Consumes the tag of the next repeated entry; the last entry's tag is
                            // not read, so the loop stops one short and the final element is read
                            // after it.
                            input.a();
                            i++;
                        }
                        newArray[i] = input.e();
                        blobs = newArray;
                        break;
                    case 0x1a:
                        name = input.d();
                        break;
                    case 0x22:
                        data = input.e();
                        break;
                    case 0x2a:
                        host = input.d();
                        break;
                    case 0x32:
                        token = input.d();
                        break;
                    case 0x38:
                        status = input.f();
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends parsing and leaves the
                        // fields read so far.
                        if (!com.google.c.a.g.a(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
