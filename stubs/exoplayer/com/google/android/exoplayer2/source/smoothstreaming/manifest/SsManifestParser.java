// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-smoothstreaming:2.9.4): source.smoothstreaming.manifest.SsManifestParser,
// parses a SmoothStreaming client manifest: its attributes, the protection header (kept as a pssh
// box of the system) and the stream indexes with their quality levels and chunk times.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {

    private static final long DEFAULT_TIMESCALE = 10000000L;

    private final XmlPullParserFactory xmlParserFactory;

    public SsManifestParser() {
        try {
            xmlParserFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }

    @Override
    public SsManifest parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = xmlParserFactory.newPullParser();
            xpp.setInput(inputStream, null);
            if (xpp.next() != XmlPullParser.START_TAG || !"SmoothStreamingMedia".equals(xpp.getName())) {
                throw new ParserException("inputStream does not contain a SmoothStreaming manifest");
            }
            return parseMedia(xpp, uri.toString());
        } catch (XmlPullParserException | NumberFormatException e) {
            throw new ParserException(e);
        }
    }

    private SsManifest parseMedia(XmlPullParser xpp, String baseUri) throws XmlPullParserException, IOException {
        int majorVersion = parseInt(xpp, "MajorVersion", -1);
        int minorVersion = parseInt(xpp, "MinorVersion", -1);
        long timescale = parseLong(xpp, "TimeScale", DEFAULT_TIMESCALE);
        long duration = parseLong(xpp, "Duration", 0);
        long dvrWindowLength = parseLong(xpp, "DVRWindowLength", 0);
        int lookAheadCount = parseInt(xpp, "LookaheadCount", -1);
        boolean isLive = "true".equalsIgnoreCase(xpp.getAttributeValue(null, "IsLive"));
        SsManifest.ProtectionElement protectionElement = null;
        List<SsManifest.StreamElement> streamElements = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "ProtectionHeader")) {
                String systemId = xpp.getAttributeValue(null, "SystemID");
                UUID uuid = UUID.fromString(systemId.replace("{", "").replace("}", ""));
                byte[] data = Base64.decode(xpp.nextText().trim(), Base64.DEFAULT);
                protectionElement = new SsManifest.ProtectionElement(uuid, PsshAtomUtil.buildPsshAtom(uuid, data));
            } else if (XmlPullParserUtil.isStartTag(xpp, "StreamIndex")) {
                streamElements.add(parseStreamIndex(xpp, baseUri, timescale));
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SmoothStreamingMedia"));
        long durationUs = duration == 0 ? C.TIME_UNSET
                : Util.scaleLargeTimestamp(duration, C.MICROS_PER_SECOND, timescale);
        long dvrWindowLengthUs = dvrWindowLength == 0 ? C.TIME_UNSET
                : Util.scaleLargeTimestamp(dvrWindowLength, C.MICROS_PER_SECOND, timescale);
        return new SsManifest(majorVersion, minorVersion, durationUs, dvrWindowLengthUs, lookAheadCount, isLive,
                protectionElement, streamElements.toArray(new SsManifest.StreamElement[0]));
    }

    private SsManifest.StreamElement parseStreamIndex(XmlPullParser xpp, String baseUri, long parentTimescale)
            throws XmlPullParserException, IOException {
        String typeName = xpp.getAttributeValue(null, "Type");
        int type = "audio".equalsIgnoreCase(typeName) ? C.TRACK_TYPE_AUDIO
                : "video".equalsIgnoreCase(typeName) ? C.TRACK_TYPE_VIDEO
                : "text".equalsIgnoreCase(typeName) ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
        String subType = xpp.getAttributeValue(null, "Subtype");
        String name = xpp.getAttributeValue(null, "Name");
        String url = xpp.getAttributeValue(null, "Url");
        String language = xpp.getAttributeValue(null, "Language");
        long timescale = parseLong(xpp, "TimeScale", parentTimescale);
        int maxWidth = parseInt(xpp, "MaxWidth", Format.NO_VALUE);
        int maxHeight = parseInt(xpp, "MaxHeight", Format.NO_VALUE);
        List<Format> formats = new ArrayList<>();
        List<Long> startTimes = new ArrayList<>();
        long nextStartTime = 0;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "QualityLevel")) {
                formats.add(parseQualityLevel(xpp, type, subType, name, language, maxWidth, maxHeight));
            } else if (XmlPullParserUtil.isStartTag(xpp, "c")) {
                long startTime = parseLong(xpp, "t", nextStartTime);
                long duration = parseLong(xpp, "d", C.TIME_UNSET);
                int repeatCount = 1 + parseInt(xpp, "r", 0);
                for (int i = 0; i < repeatCount; i++) {
                    startTimes.add(startTime);
                    startTime += duration == C.TIME_UNSET ? 0 : duration;
                }
                nextStartTime = startTime;
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "StreamIndex"));
        long[] chunkStartTimes = new long[startTimes.size()];
        for (int i = 0; i < chunkStartTimes.length; i++) {
            chunkStartTimes[i] = startTimes.get(i);
        }
        return new SsManifest.StreamElement(baseUri, url, type, subType, timescale, name, language,
                formats.toArray(new Format[0]), chunkStartTimes);
    }

    private static Format parseQualityLevel(XmlPullParser xpp, int type, String subType, String name,
            String language, int maxWidth, int maxHeight) {
        String id = xpp.getAttributeValue(null, "Index");
        int bitrate = parseInt(xpp, "Bitrate", Format.NO_VALUE);
        String sampleMimeType = fourCcToMimeType(xpp.getAttributeValue(null, "FourCC"), subType);
        String codecPrivateData = xpp.getAttributeValue(null, "CodecPrivateData");
        List<byte[]> codecSpecificData = codecPrivateData == null || codecPrivateData.isEmpty()
                ? Collections.<byte[]>emptyList()
                : Collections.singletonList(Util.getBytesFromHexString(codecPrivateData));
        if (type == C.TRACK_TYPE_VIDEO) {
            return Format.createVideoContainerFormat(id, name, MimeTypes.VIDEO_MP4, sampleMimeType, null, bitrate,
                    parseInt(xpp, "MaxWidth", maxWidth), parseInt(xpp, "MaxHeight", maxHeight), Format.NO_VALUE,
                    codecSpecificData, 0);
        } else if (type == C.TRACK_TYPE_AUDIO) {
            return Format.createAudioContainerFormat(id, name, MimeTypes.AUDIO_MP4, sampleMimeType, null, bitrate,
                    parseInt(xpp, "Channels", Format.NO_VALUE), parseInt(xpp, "SamplingRate", Format.NO_VALUE),
                    codecSpecificData, 0, parseString(xpp, "Language", language));
        } else if (type == C.TRACK_TYPE_TEXT) {
            return Format.createTextContainerFormat(id, name, MimeTypes.APPLICATION_MP4, sampleMimeType, null,
                    bitrate, 0, language, Format.NO_VALUE);
        }
        return Format.createContainerFormat(id, name, MimeTypes.APPLICATION_MP4, sampleMimeType, null, bitrate, 0,
                null);
    }

    private static String fourCcToMimeType(String fourCc, String subType) {
        if (fourCc == null) {
            fourCc = subType;
        }
        if (fourCc == null) {
            return null;
        }
        switch (fourCc.toUpperCase(Locale.US)) {
            case "H264":
            case "X264":
            case "AVC1":
            case "DAVC":
                return MimeTypes.VIDEO_H264;
            case "AAC":
            case "AACL":
            case "AACH":
            case "AACP":
                return MimeTypes.AUDIO_AAC;
            case "TTML":
            case "DFXP":
                return MimeTypes.APPLICATION_TTML;
            case "AC-3":
            case "DAC3":
                return MimeTypes.AUDIO_AC3;
            case "EC-3":
            case "DEC3":
                return MimeTypes.AUDIO_E_AC3;
            default:
                return null;
        }
    }

    private static int parseInt(XmlPullParser xpp, String name, int defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private static long parseLong(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    private static String parseString(XmlPullParser xpp, String name, String defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : value;
    }
}
