// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): extractor.mp4.PsshAtomUtil: builds and
// reads 'pssh' (protection system specific header) boxes, version 0 and 1.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class PsshAtomUtil {

    private static final int TYPE_PSSH = 0x70737368;

    private PsshAtomUtil() {
    }

    /** A version 0 pssh box of the system with the data. */
    public static byte[] buildPsshAtom(UUID systemId, byte[] data) {
        int dataLength = data != null ? data.length : 0;
        int psshBoxLength = 8 /* header */ + 4 /* version and flags */ + 16 /* system id */ + 4 + dataLength;
        ByteBuffer psshBox = ByteBuffer.allocate(psshBoxLength);
        psshBox.putInt(psshBoxLength);
        psshBox.putInt(TYPE_PSSH);
        psshBox.putInt(0);
        psshBox.putLong(systemId.getMostSignificantBits());
        psshBox.putLong(systemId.getLeastSignificantBits());
        psshBox.putInt(dataLength);
        if (dataLength != 0) {
            psshBox.put(data);
        }
        return psshBox.array();
    }

    /** The system id of a pssh box, or null if the data is no pssh box. */
    public static UUID parseUuid(byte[] atom) {
        PsshAtom parsedAtom = parsePsshAtom(atom);
        return parsedAtom == null ? null : parsedAtom.uuid;
    }

    /** The data of a pssh box of the system, or null if it is no pssh box or of another system. */
    public static byte[] parseSchemeSpecificData(byte[] atom, UUID uuid) {
        PsshAtom parsedAtom = parsePsshAtom(atom);
        if (parsedAtom == null || (uuid != null && !uuid.equals(parsedAtom.uuid))) {
            return null;
        }
        return parsedAtom.schemeData;
    }

    private static PsshAtom parsePsshAtom(byte[] atom) {
        if (atom == null || atom.length < 32) {
            return null;
        }
        ParsableByteArray atomData = new ParsableByteArray(atom);
        int atomSize = atomData.readInt();
        if (atomSize != atomData.bytesLeft() + 4 || atomData.readInt() != TYPE_PSSH) {
            return null;
        }
        int version = (atomData.readInt() >> 24) & 0xFF;
        if (version > 1) {
            return null;
        }
        UUID uuid = new UUID(atomData.readLong(), atomData.readLong());
        if (version == 1) {
            int keyIdCount = atomData.readUnsignedIntToInt();
            if (atomData.bytesLeft() < keyIdCount * 16 + 4) {
                return null;
            }
            atomData.skipBytes(16 * keyIdCount);
        }
        int dataSize = atomData.readUnsignedIntToInt();
        if (dataSize != atomData.bytesLeft()) {
            return null;
        }
        byte[] data = new byte[dataSize];
        atomData.readBytes(data, 0, dataSize);
        return new PsshAtom(uuid, data);
    }

    private static final class PsshAtom {
        final UUID uuid;
        final byte[] schemeData;

        PsshAtom(UUID uuid, byte[] schemeData) {
            this.uuid = uuid;
            this.schemeData = schemeData;
        }
    }
}
