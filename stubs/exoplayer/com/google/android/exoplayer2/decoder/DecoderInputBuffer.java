// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): decoder.DecoderInputBuffer, a sample
// with its flags, time and encryption data.
package com.google.android.exoplayer2.decoder;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {

    public static final int BUFFER_REPLACEMENT_MODE_DISABLED = 0;
    public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;

    public final CryptoInfo cryptoInfo = new CryptoInfo();
    public ByteBuffer data;
    public long timeUs;
    private int flags;

    public static DecoderInputBuffer newFlagsOnlyInstance() {
        return new DecoderInputBuffer(BUFFER_REPLACEMENT_MODE_DISABLED);
    }

    public DecoderInputBuffer(int bufferReplacementMode) {
        // Buffers are allocated by their user; the mode is not kept.
    }

    public final boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public final boolean isDecodeOnly() {
        return (flags & C.BUFFER_FLAG_DECODE_ONLY) != 0;
    }

    public final boolean isEncrypted() {
        return (flags & C.BUFFER_FLAG_ENCRYPTED) != 0;
    }

    public final void flip() {
        data.flip();
    }

    public void clear() {
        flags = 0;
        if (data != null) {
            data.clear();
        }
    }
}
