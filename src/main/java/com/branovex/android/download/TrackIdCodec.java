package com.branovex.android.download;

/**
 * Class responsible for decoding track indexes.
 */
public class TrackIdCodec {

    /**
     * Returns the index of the given track
     *
     * @param t the track to get the index
     * @return the index of the track or -1 if the track doesn't have a index assigned.
     */
    public static int getTrackIndex(int t) {
        // Ids lacking all four 0xf000 bits yield -1.
        if (hasTypeFlag(t)) {
            return extractIndex(clearTypeFlag(t));
        }
        return -1;
    }

    public static int getGroupIndex(int t) {
        if (hasTypeFlag(t)) {
            return extractGroup(clearTypeFlag(t));
        }
        return -1;
    }

    private static int extractGroup(int t) {
        // The group sits in bits 16 and up; the signed shift keeps a negative id negative.
        return (t & ~0xffff) >> 16;
    }

    /**
     * Example: 0x0003f005 with the flag cleared is 0x00030005, giving index 5 and group 3.
     */
    private static int extractIndex(int t) {
        return (t & 0xffff);
    }

    private static boolean hasTypeFlag(int t) {
        // All four bits 12 to 15 must be set.
        return (t & 0xf000) == 0xf000;
    }

    private static int clearTypeFlag(int t) {
        // Clears only the flag bits, so the index field keeps bits 0 to 11 plus the group.
        return t & ~0xf000;
    }
}
