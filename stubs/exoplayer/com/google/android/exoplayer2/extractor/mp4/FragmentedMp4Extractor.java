// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): extractor.mp4.FragmentedMp4Extractor,
// lean: it walks the top-level boxes, parses the 'moov' box (its 'pssh' boxes become the
// DrmInitData of every track; each 'trak' gives a track with the MIME type of its first sample
// entry, unwrapped from 'encv'/'enca', and its size or channels and sample rate) and reports the
// tracks; it skips fragments and media data without producing samples.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FragmentedMp4Extractor implements Extractor {

    private static final int MAX_MOOV_SIZE = 16 * 1024 * 1024;

    private final byte[] header = new byte[16];
    private ExtractorOutput output;
    private long skipRemaining;

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        if (!input.readFully(header, 0, 8, true)) {
            return false;
        }
        ParsableByteArray headerData = new ParsableByteArray(header, 8);
        headerData.skipBytes(4);
        int type = headerData.readInt();
        return type == fourCc("ftyp") || type == fourCc("styp") || type == fourCc("moov");
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        while (skipRemaining > 0) {
            int skipped = input.skip((int) Math.min(skipRemaining, Integer.MAX_VALUE));
            if (skipped == C.RESULT_END_OF_INPUT) {
                return RESULT_END_OF_INPUT;
            }
            skipRemaining -= skipped;
        }
        if (!input.readFully(header, 0, 8, true)) {
            return RESULT_END_OF_INPUT;
        }
        ParsableByteArray headerData = new ParsableByteArray(header, 16);
        long size = headerData.readUnsignedInt();
        int type = headerData.readInt();
        int headerSize = 8;
        if (size == 1) {
            input.readFully(header, 8, 8);
            size = headerData.readLong();
            headerSize = 16;
        } else if (size == 0) {
            size = input.getLength() == C.LENGTH_UNSET ? Long.MAX_VALUE : input.getLength() - input.getPosition() + 8;
        }
        long bodySize = size - headerSize;
        if (type == fourCc("moov") && bodySize <= MAX_MOOV_SIZE) {
            byte[] moov = new byte[(int) bodySize];
            input.readFully(moov, 0, moov.length);
            parseMoov(new ParsableByteArray(moov));
        } else {
            skipRemaining = bodySize;
        }
        return RESULT_CONTINUE;
    }

    @Override
    public void seek(long position, long timeUs) {
        skipRemaining = 0;
    }

    @Override
    public void release() {
        // Nothing is held.
    }

    private void parseMoov(ParsableByteArray moov) {
        List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
        List<ParsableByteArray> traks = new ArrayList<>();
        while (moov.bytesLeft() >= 8) {
            int start = moov.getPosition();
            int size = moov.readInt();
            int type = moov.readInt();
            if (size < 8 || size > moov.bytesLeft() + 8) {
                break;
            }
            if (type == fourCc("pssh")) {
                byte[] psshAtom = new byte[size];
                System.arraycopy(moov.data, start, psshAtom, 0, size);
                UUID uuid = PsshAtomUtil.parseUuid(psshAtom);
                if (uuid != null) {
                    schemeDatas.add(new DrmInitData.SchemeData(uuid, MimeTypes.VIDEO_MP4, psshAtom));
                }
            } else if (type == fourCc("trak")) {
                traks.add(child(moov, start, size));
            }
            moov.setPosition(start + size);
        }
        DrmInitData drmInitData = schemeDatas.isEmpty() ? null : new DrmInitData(schemeDatas);
        for (ParsableByteArray trak : traks) {
            parseTrak(trak, drmInitData);
        }
        output.endTracks();
    }

    private void parseTrak(ParsableByteArray trak, DrmInitData drmInitData) {
        ParsableByteArray tkhd = findChild(trak, "tkhd");
        ParsableByteArray mdia = findChild(trak, "mdia");
        if (tkhd == null || mdia == null) {
            return;
        }
        int version = (tkhd.readInt() >> 24) & 0xFF;
        tkhd.skipBytes(version == 0 ? 8 : 16);
        int trackId = tkhd.readInt();
        ParsableByteArray hdlr = findChild(mdia, "hdlr");
        ParsableByteArray stbl = findPath(mdia, "minf", "stbl");
        ParsableByteArray stsd = stbl == null ? null : findChild(stbl, "stsd");
        if (hdlr == null || stsd == null) {
            return;
        }
        hdlr.skipBytes(8);
        int handler = hdlr.readInt();
        int trackType = handler == fourCc("vide") ? C.TRACK_TYPE_VIDEO
                : handler == fourCc("soun") ? C.TRACK_TYPE_AUDIO
                : (handler == fourCc("text") || handler == fourCc("subt") || handler == fourCc("sbtl"))
                        ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
        if (trackType == C.TRACK_TYPE_UNKNOWN) {
            return;
        }
        stsd.skipBytes(8); // version, flags, entry count
        int entryStart = stsd.getPosition();
        int entrySize = stsd.readInt();
        int entryType = stsd.readInt();
        String id = Integer.toString(trackId);
        Format format;
        if (trackType == C.TRACK_TYPE_VIDEO) {
            stsd.skipBytes(8 + 16);
            int width = stsd.readUnsignedShort();
            int height = stsd.readUnsignedShort();
            if (entryType == fourCc("encv")) {
                entryType = originalFormat(child(stsd, entryStart, entrySize), 78, entryType);
            }
            format = Format.createVideoSampleFormat(id, mimeType(entryType), null, Format.NO_VALUE, Format.NO_VALUE,
                    width, height, Format.NO_VALUE, null, drmInitData);
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            stsd.skipBytes(8 + 8);
            int channelCount = stsd.readUnsignedShort();
            stsd.skipBytes(6);
            int sampleRate = stsd.readUnsignedShort();
            if (entryType == fourCc("enca")) {
                entryType = originalFormat(child(stsd, entryStart, entrySize), 28, entryType);
            }
            format = Format.createAudioSampleFormat(id, mimeType(entryType), null, Format.NO_VALUE, Format.NO_VALUE,
                    channelCount, sampleRate, null, drmInitData, 0, null);
        } else {
            format = Format.createSampleFormat(id, mimeType(entryType), null, Format.NO_VALUE, drmInitData);
        }
        output.track(trackId, trackType).format(format);
    }

    /** The 'frma' format inside the 'sinf' of an encrypted sample entry, or the entry type. */
    private static int originalFormat(ParsableByteArray entry, int entryHeaderSize, int entryType) {
        entry.setPosition(entryHeaderSize);
        ParsableByteArray sinf = findChild(entry, "sinf");
        ParsableByteArray frma = sinf == null ? null : findChild(sinf, "frma");
        return frma == null ? entryType : frma.readInt();
    }

    private static String mimeType(int type) {
        if (type == fourCc("avc1") || type == fourCc("avc3")) {
            return MimeTypes.VIDEO_H264;
        } else if (type == fourCc("hvc1") || type == fourCc("hev1")) {
            return MimeTypes.VIDEO_H265;
        } else if (type == fourCc("vp09")) {
            return MimeTypes.VIDEO_VP9;
        } else if (type == fourCc("mp4a")) {
            return MimeTypes.AUDIO_AAC;
        } else if (type == fourCc("ac-3")) {
            return MimeTypes.AUDIO_AC3;
        } else if (type == fourCc("ec-3")) {
            return MimeTypes.AUDIO_E_AC3;
        } else if (type == fourCc("Opus")) {
            return MimeTypes.AUDIO_OPUS;
        } else if (type == fourCc("wvtt")) {
            return MimeTypes.APPLICATION_MP4VTT;
        } else if (type == fourCc("stpp")) {
            return MimeTypes.APPLICATION_TTML;
        } else if (type == fourCc("tx3g")) {
            return MimeTypes.APPLICATION_TX3G;
        }
        return null;
    }

    /** The body of the first child box of the type, from the current position of the parent. */
    private static ParsableByteArray findChild(ParsableByteArray parent, String type) {
        int wanted = fourCc(type);
        while (parent.bytesLeft() >= 8) {
            int start = parent.getPosition();
            int size = parent.readInt();
            int childType = parent.readInt();
            if (size < 8 || size > parent.bytesLeft() + 8) {
                return null;
            }
            parent.setPosition(start + size);
            if (childType == wanted) {
                return child(parent, start, size);
            }
        }
        return null;
    }

    private static ParsableByteArray findPath(ParsableByteArray parent, String... types) {
        ParsableByteArray box = parent;
        for (String type : types) {
            box = box == null ? null : findChild(box, type);
        }
        return box;
    }

    private static ParsableByteArray child(ParsableByteArray parent, int start, int size) {
        byte[] body = new byte[size - 8];
        System.arraycopy(parent.data, start + 8, body, 0, body.length);
        return new ParsableByteArray(body);
    }

    private static int fourCc(String type) {
        return (type.charAt(0) << 24) | (type.charAt(1) << 16) | (type.charAt(2) << 8) | type.charAt(3);
    }
}
