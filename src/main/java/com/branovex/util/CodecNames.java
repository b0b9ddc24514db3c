/*
 * Holds static lookup tables keyed by codec identifier strings, filled once by the static
 * initializer when the class is first loaded. codecDescriptions maps audio and H.264 ids to
 * readable names, and mimeTypes maps the audio ids to media types. describeCodec reads the first
 * table and falls back to the id itself. The tables are public mutable collections, so entries
 * added at runtime are seen by every caller.
 */
package com.branovex.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CodecNames {

    /** Mapping from codecs to descriptive names. */
    public static final Map<String, String> codecDescriptions = new HashMap<>();

    public static final Set<String> sortedCodecIds = new TreeSet<>();

    public static final Set<String> sortedCodecNames = new TreeSet<>();

    /** Codecs to media (MIME) types. */
    public static final Map<String, String> mimeTypes = new HashMap<>();

    static {
        // Keys must match exactly, since HashMap lookup is case-sensitive and does no parsing:
        // "mp4a.40.2" is found but "MP4A.40.2" is not.
        codecDescriptions.put("mp4a.40.2", "AAC");
        codecDescriptions.put("mp4a.40.5", "HE-AAC");
        codecDescriptions.put("mp4a.40.29", "HE-AACv2");
        codecDescriptions.put("ec-3", "Dolby Enhanced AC-3");
        codecDescriptions.put("ac-3", "AC-3");
        codecDescriptions.put("mlpa", "Dolby TrueHD");
        codecDescriptions.put("dtsc", "DTS Digital Surround");
        codecDescriptions.put("dtsh", "DTS-HD Master Audio");
        codecDescriptions.put("dtse", "DTS Express");
        codecDescriptions.put("dtsl", "DTS-HD Lossless");
        // These avc1 keys contain the literal characters X and Y, so only ids spelled with those
        // exact characters will match them.
        codecDescriptions.put("avc1.42X00B", "H.264 Constrained Baseline 1.1");
        codecDescriptions.put("avc1.42X00C", "H.264 Constrained Baseline 1.2");
        codecDescriptions.put("avc1.42X00D", "H.264 Constrained Baseline 1.3");
        codecDescriptions.put("avc1.42X014", "H.264 Constrained Baseline 2.0");
        codecDescriptions.put("avc1.42X015", "H.264 Constrained Baseline 2.1");
        codecDescriptions.put("avc1.42X016", "H.264 Constrained Baseline 2.2");
        codecDescriptions.put("avc1.42X01E", "H.264 Constrained Baseline 3.0");
        codecDescriptions.put("avc1.4DY00B", "H.264 Progressive Main 1.1");
        codecDescriptions.put("avc1.4DY00C", "H.264 Progressive Main 1.2");
        codecDescriptions.put("avc1.4DY00D", "H.264 Progressive Main 1.3");
        codecDescriptions.put("avc1.4DY014", "H.264 Progressive Main 2.0");
        codecDescriptions.put("avc1.4DY015", "H.264 Progressive Main 2.1");
        codecDescriptions.put("avc1.4DY016", "H.264 Progressive Main 2.2");
        codecDescriptions.put("avc1.4DY01E", "H.264 Progressive Main 3.0");
        codecDescriptions.put("avc1.64Y00B", "H.264 Progressive High 1.1");
        codecDescriptions.put("avc1.64Y00C", "H.264 Progressive High 1.2");
        codecDescriptions.put("avc1.64Y00D", "H.264 Progressive High 1.3");
        codecDescriptions.put("avc1.64Y014", "H.264 Progressive High 2.0");
        codecDescriptions.put("avc1.64Y015", "H.264 Progressive High 2.1");
        codecDescriptions.put("avc1.64Y016", "H.264 Progressive High 2.2");
        codecDescriptions.put("avc1.64Y01E", "H.264 Progressive High 3.0");
        codecDescriptions.put("avc1.64Y01F", "H.264 Progressive High 3.1");
        codecDescriptions.put("avc1.64Y028", "H.264 Progressive High 4.0");

        // Only the ten audio ids get a media type, so looking up any avc1 id here returns null.
        // Several ids share one type, e.g. all three mp4a ids map to audio/mp4a-latm.
        mimeTypes.put("mp4a.40.2", "audio/mp4a-latm");
        mimeTypes.put("mp4a.40.5", "audio/mp4a-latm");
        mimeTypes.put("mp4a.40.29", "audio/mp4a-latm");
        mimeTypes.put("ec-3", "audio/eac3");
        mimeTypes.put("ac-3", "audio/ac3");
        mimeTypes.put("mlpa", "audio/true-hd");
        mimeTypes.put("dtsc", "audio/vnd.dts");
        mimeTypes.put("dtsh", "audio/vnd.dts.hd");
        mimeTypes.put("dtse", "audio/vnd.dts");
        mimeTypes.put("dtsl", "audio/vnd.dts.hd");
    }

    /** Gets a descriptive name of the given codec, or the codec id itself if none is known. */
    public static String describeCodec(String codecId) {
        // Unknown ids come back unchanged, e.g. "ec-3" gives "Dolby Enhanced AC-3" while "vp09"
        // gives "vp09"; a null id yields null because HashMap.get(null) finds no entry.
        String description = codecDescriptions.get(codecId);
        return description != null ? description : codecId;
    }

}
