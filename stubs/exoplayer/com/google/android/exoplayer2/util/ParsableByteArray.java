// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.ParsableByteArray, a byte array
// read big-endian from a moving position.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {

    public byte[] data;
    private int position;
    private int limit;

    public ParsableByteArray(int limit) {
        this(new byte[limit], limit);
    }

    public ParsableByteArray(byte[] data) {
        this(data, data.length);
    }

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int limit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        Assertions.checkArgument(position >= 0 && position <= limit);
        this.position = position;
    }

    public void skipBytes(int bytes) {
        setPosition(position + bytes);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public int readUnsignedIntToInt() {
        int result = readInt();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public long readLong() {
        return (readUnsignedInt() << 32) | readUnsignedInt();
    }
}
