/*
 * Holds the key set id of a stored DRM license plus time-sync data, and converts it to and from a
 * byte array. The layout is a magic int, the id length, the id bytes, a version int, four longs
 * and one flag byte, in ByteBuffer's default big-endian order. Bytes that do not match this layout
 * are taken as a bare key set id in the older format.
 */
package com.branovex.android.player;

import com.branovex.util.Logger;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class DrmKeyStorage {
    public final byte[] keySetId;
    public final long serverToLocalOffsetMs;
    public final long keyValidUntilMs;
    public final long syncLocalTimeMs;
    public final long syncElapsedTime;
    public final byte flags;

    public DrmKeyStorage(byte[] keySetId, long serverToLocalOffsetMs, long validUntilMs, long syncLocalTimeMs, long syncElapsedTime, byte flags) {
        this.keySetId = keySetId;
        this.serverToLocalOffsetMs = serverToLocalOffsetMs;
        this.keyValidUntilMs = validUntilMs;
        this.syncLocalTimeMs = syncLocalTimeMs;
        this.syncElapsedTime = syncElapsedTime;
        this.flags = flags;
    }

    /**
     * Input shorter than 8 bytes makes getInt throw BufferUnderflowException before the format
     * check.
     */
    public DrmKeyStorage(byte[] rawData) {
        ByteBuffer buff = ByteBuffer.wrap(rawData);

        int magic = buff.getInt();
        int keySetIdLen = buff.getInt();

        // 45 is the fixed part: 4 magic + 4 length + 4 version + 4*8 for the longs + 1 flag byte.
        // A 16-byte id must therefore arrive as 61 bytes.
        if (magic != 0xCA571AB5 || (keySetIdLen + 45) != rawData.length) {
            // old format: the raw data is the key set id itself
            Logger.info("DrmKeyStorage", "Magic not found or length not matching, assuming old format");

            // The array itself is kept as the id; the times fall back to -1, and the offset and
            // flags to 0.
            this.keySetId = rawData;
            this.serverToLocalOffsetMs = 0;
            this.keyValidUntilMs = -1;
            this.syncLocalTimeMs = -1;
            this.syncElapsedTime = -1;
            this.flags = 0;
        } else {
            this.keySetId = new byte[keySetIdLen];
            buff.get(keySetId);
            int version = buff.getInt();
            // Any version up to 1 is read with the same layout.
            if (version > 1) {
                throw new IllegalArgumentException("Unexpected version: " + version);
            }
            this.serverToLocalOffsetMs = buff.getLong();
            this.keyValidUntilMs = buff.getLong();
            this.syncLocalTimeMs = buff.getLong();
            this.syncElapsedTime = buff.getLong();
            this.flags = buff.get();
        }
    }

    @Override
    public String toString() {
        // The id prints as unsigned hex, so leading zero bytes vanish, and the flags print in
        // binary.
        return "DrmKeyStorage{" +
                "keySetId=" + (new BigInteger(1, keySetId).toString(16)) +
                ", serverToLocalOffsetMs=" + serverToLocalOffsetMs +
                ", keyValidUntilMs=" + keyValidUntilMs +
                ", syncLocalTime=" + syncLocalTimeMs +
                ", syncElapsedTime=" + syncElapsedTime +
                ", flags=" + (new BigInteger(1, new byte[]{flags}).toString(2)) +
                '}';
    }

    public byte[] toBytes() {
        // Always writes version 1, so output from toBytes parses through the new-format branch.
        ByteBuffer buff = ByteBuffer.allocate(45 + keySetId.length);
        return buff
                .putInt(0xCA571AB5)
                .putInt(keySetId.length)
                .put(keySetId)
                .putInt(1)
                .putLong(serverToLocalOffsetMs)
                .putLong(keyValidUntilMs)
                .putLong(syncLocalTimeMs)
                .putLong(syncElapsedTime)
                .put(flags)
                .array();
    }
}
