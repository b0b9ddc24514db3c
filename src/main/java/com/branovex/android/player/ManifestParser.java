/*
 * Parses DASH manifests with the library parser, adjusting how base URLs, audio attributes,
 * content protection and video adaptation sets are read. When enabled, a first XML pass over a
 * buffered copy of the stream collects one BaseURL per Period into baseUrls, and parsePeriod reads
 * them in order through periodIndex. parseAdaptationSet stores adaptation-set-level defaults in
 * fields that buildFormat reads while the superclass parses the set, then clears them. Content
 * protection entries are cached per schemeIdUri within one adaptation set. When trick-mode
 * filtering is on, non-trick video adaptation sets of one period may be merged by codec family.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmHelper;
import com.branovex.util.Logger;
import com.branovex.util.Streams;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.util.XmlPullParserUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ManifestParser extends com.google.android.exoplayer2.source.dash.manifest.DashManifestParser {

    /**
     * Keyed by schemeIdUri, including a possible null key. It is cleared at the start of each
     * adaptation set, so within one set the first scheme data stored for a URI is reused for all
     * later entries with that URI.
     */
    private final Map<String, DrmInitData.SchemeData> schemeDataCache = new HashMap<>();
    /**
     * When true, parse reads the whole stream into memory and runs parseBaseUrls before the normal
     * parse.
     */
    private final boolean extractBaseUrls;
    private final boolean filterTrickMode;
    private final long minBufferTimeUs;
    /**
     * One entry per Period in document order, null for a period without its own direct BaseURL. It
     * stays null unless parseBaseUrls has run, and parsePeriod reads it by periodIndex.
     */
    private List<String> baseUrls;
    /**
     * Adaptation-set-level value, or -1 when absent. It is only set while parseAdaptationSet runs
     * and is read by buildFormat as the fallback for representations.
     */
    private int audioSamplingRate = -1;
    private String codecs = null;
    /**
     * Position of the next Period in baseUrls. parse resets it and parsePeriod increments it once
     * per period.
     */
    private int periodIndex = 0;
    /**
     * When not C.TIME_UNSET, buildSegmentTemplate derives the template timescale from this value.
     */
    private final long fixedDurationMs;


    public ManifestParser(String baseUrl, boolean extractBaseUrls, boolean filterTrickMode, long minBufferTimeUs, long fixedDurationMs) {
        super(baseUrl);
        this.extractBaseUrls = extractBaseUrls;
        this.filterTrickMode = filterTrickMode;
        this.minBufferTimeUs = minBufferTimeUs;
        this.fixedDurationMs = fixedDurationMs;
    }

    /**
     * Uses no base URL and C.TIME_UNSET for both the buffer time override and the fixed duration,
     * so neither override applies.
     */
    public ManifestParser(boolean extractBaseUrls, boolean filterTrickMode) {
        this(null, extractBaseUrls, filterTrickMode, C.TIME_UNSET, C.TIME_UNSET);
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        // Reset so that a reused parser starts matching periods to baseUrls from the first entry
        // again.
        periodIndex = 0;
        DashManifest manifest;
        if (extractBaseUrls) {
            // The stream can be read only once but is needed by both passes, so it is buffered and
            // each pass gets its own ByteArrayInputStream.
            byte[] byteBuffer = Streams.readBytes(inputStream);
            parseBaseUrls(uri, new ByteArrayInputStream(byteBuffer));
            manifest = super.parse(uri, new ByteArrayInputStream(byteBuffer));
        } else {
            manifest = super.parse(uri, inputStream);
        }

        // A dynamic manifest without a Location element is rebuilt with the request uri as its
        // location, with the same periods and other values.
        if (manifest.location == null && manifest.dynamic) {
            Logger.debug("MPDParser", "Applying Manifest Location for dynamic manifest Updates using " + uri.toString());
            List<Period> periods = new ArrayList<>(manifest.getPeriodCount());
            for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
                periods.add(manifest.getPeriod(periodIndex));
            }
            // A missing minimum update period becomes 30000 ms, so the rebuilt live manifest
            // always has an update interval.
            long minimumUpdatePeriod = manifest.minUpdatePeriodMs != C.TIME_UNSET ? manifest.minUpdatePeriodMs : 30000L;
            // The constructor value is used only when positive. C.TIME_UNSET is negative, so the
            // two-argument constructor keeps the manifest's own minBufferTimeMs.
            long minBufferTimeUs = this.minBufferTimeUs > 0 ? this.minBufferTimeUs : manifest.minBufferTimeMs;
            manifest = new DashManifest(manifest.availabilityStartTimeMs, manifest.durationMs, manifest.publishTimeMs, manifest.dynamic, minBufferTimeUs, manifest.timeShiftBufferDepthMs, minimumUpdatePeriod, manifest.suggestedPresentationDelayMs, manifest.utcTiming, uri, periods);

        }
        return manifest;
    }


    /**
     * Walks the MPD once and fills baseUrls. The first BaseURL met outside any Period resolves
     * against the request uri, and each period BaseURL resolves against that result. Any
     * exception, including XML and I/O errors, is rethrown as the same ParserException.
     */
    protected void parseBaseUrls(Uri uri, InputStream inputStream)
            throws com.google.android.exoplayer2.ParserException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, null);

            int event = parser.next();
            // The first event must be the MPD start tag. Anything else fails before baseUrls is
            // replaced.
            if (event != XmlPullParser.START_TAG || !"MPD".equals(parser.getName())) {
                throw new com.google.android.exoplayer2.ParserException("inputStream does not contain a valid media presentation description");
            }

            String baseUrl = uri.toString();
            boolean foundMpdBaseUrl = false;
            baseUrls = new ArrayList<>();
            do {
                parser.next();
                if (XmlPullParserUtil.isStartTag(parser, "BaseURL")) {
                    if (!foundMpdBaseUrl) {
                        baseUrl = parseBaseUrl(parser, baseUrl);
                        foundMpdBaseUrl = true;
                    }
                } else if (XmlPullParserUtil.isStartTag(parser, "Period")) {
                    // Only the first BaseURL that is a direct child of a Period is collected, with
                    // one entry (null if none) per period, used later by index.
                    int innerStartDepth = parser.getDepth() + 1;
                    // A direct child of the Period sits one level deeper than the Period. For a
                    // Period at depth 2, only a BaseURL at depth 3 counts, so one inside an
                    // AdaptationSet at depth 4 is skipped.
                    String periodBaseUrl = null;

                    do {
                        parser.next();
                        if (periodBaseUrl == null && XmlPullParserUtil.isStartTag(parser, "BaseURL") && parser.getDepth() == innerStartDepth) {
                            periodBaseUrl = parseBaseUrl(parser, baseUrl);
                        }
                    } while (!XmlPullParserUtil.isEndTag(parser, "Period"));
                    // A null is added for a period without a BaseURL, which keeps list positions
                    // aligned with period order.
                    baseUrls.add(periodBaseUrl);
                }

            } while (!XmlPullParserUtil.isEndTag(parser, "MPD"));

        } catch (Exception e) {
            throw new com.google.android.exoplayer2.ParserException("inputStream does not contain a valid media presentation description");
        }
    }

    /**
     * Parses one Period like the superclass but chooses the base URL by precedence. A BaseURL
     * collected by parseBaseUrls comes first, then the first BaseURL inside this Period, then the
     * inherited baseUrl.
     */
    @Override
    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs) throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        long startMs = parseDuration(xpp, "start", defaultStartMs);
        long durationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        List<EventStream> eventStreams = new ArrayList<>();
        SegmentBase segmentBase = null;

        // Use the base URL collected for this period, if there is one
        List<String> baseUrls = this.baseUrls;
        boolean foundBaseUrl = false;
        // baseUrls is null when extraction is off, and the size check guards periods beyond those
        // collected. In both cases the inherited base URL is kept.
        if (baseUrls != null && baseUrls.size() > periodIndex && baseUrls.get(periodIndex) != null) {
            baseUrl = baseUrls.get(periodIndex);
            foundBaseUrl = true;
        }
        // Incremented for every period, whether or not a collected URL was used, so the next
        // period reads its own entry.
        periodIndex++;

        boolean foundMpdBaseUrl = false;

        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                // Only the first BaseURL is applied. When a collected URL was found, in-period
                // BaseURL elements are ignored.
                if (!foundMpdBaseUrl && !foundBaseUrl) {
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    foundMpdBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "AdaptationSet")) {
                // The segment base passed is whichever SegmentBase, SegmentList or SegmentTemplate
                // appeared before this AdaptationSet. An element that comes after it does not
                // apply to it.
                adaptationSets.add(parseAdaptationSet(xpp, baseUrl, segmentBase));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, (SegmentBase.SingleSegmentBase) null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, (SegmentBase.SegmentList) null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, (SegmentBase.SegmentTemplate) null);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Period"));

        // The period duration travels beside the Period, C.TIME_UNSET when the attribute is
        // absent. Trick-mode filtering is applied to the adaptation sets only when enabled.
        return Pair.create(buildPeriod(id, startMs, filterTrickMode ? filterTrickModeSets(adaptationSets) : adaptationSets, eventStreams), durationMs);
    }

    @Override
    protected Format buildFormat(String id, String label, String containerMimeType, int bitrate, int height, float frameRate, float pixelWidthHeightRatio, int width, int audioSamplingRate, int audioChannels, String sampleMimeType, int selectionFlags, List<Descriptor> roleDescriptors, String codecs, List<Descriptor> accessibilityDescriptors) {
        // A representation value of -1 or null falls back to the adaptation set's attribute. For
        // example, a Representation without audioSamplingRate inside an AdaptationSet with
        // audioSamplingRate 48000 gets 48000.
        return super.buildFormat(id, label, containerMimeType, bitrate, height, frameRate, pixelWidthHeightRatio, width,
                audioSamplingRate == -1 ? this.audioSamplingRate : audioSamplingRate, audioChannels, sampleMimeType, selectionFlags, roleDescriptors, codecs != null ? codecs : this.codecs, accessibilityDescriptors);
    }

    @Override
    protected AdaptationSet parseAdaptationSet(XmlPullParser parser, String baseUrl, SegmentBase segmentBase) throws XmlPullParserException, IOException {
        // Clearing here limits scheme data reuse to a single adaptation set.
        schemeDataCache.clear();
        this.audioSamplingRate = parseInt(parser, "audioSamplingRate", -1);
        this.codecs = parser.getAttributeValue(null, "codecs");
        // The fields must be set before this call, because buildFormat reads them during it. They
        // are reset afterwards so they cannot leak into the next set.
        AdaptationSet result = super.parseAdaptationSet(parser, baseUrl, segmentBase);
        this.audioSamplingRate = -1;
        this.codecs = null;
        return result;
    }

    @Override
    protected int parseAudioChannelConfiguration(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Values the superclass cannot read as a number end up here and are parsed as hexadecimal.
        try {
            return super.parseAudioChannelConfiguration(parser);
        } catch (NumberFormatException e) {
            // A missing value attribute parses as "0" and gives zero channels.
            long audioChannelValue = Long.parseLong(parseString(parser, "value", "0"), 16);

            // Counts how many of six fixed bit masks are set. For example, "A000" has 0x8000 and
            // 0x2000 set and gives 2 channels.
            int channels = 0;
            if ((audioChannelValue & 0x8000) == 0x8000) {
                channels++;
            }
            if ((audioChannelValue & 0x4000) == 0x4000) {
                channels++;
            }
            if ((audioChannelValue & 0x2000) == 0x2000) {
                channels++;
            }
            if ((audioChannelValue & 0x1000) == 0x1000) {
                channels++;
            }
            if ((audioChannelValue & 0x0800) == 0x0800) {
                channels++;
            }
            if ((audioChannelValue & 0x0001) == 0x0001) {
                channels++;
            }
            // Advances to the closing AudioChannelConfiguration tag so the caller resumes after
            // this element.
            do {
                parser.next();
            } while (!XmlPullParserUtil.isEndTag(parser, "AudioChannelConfiguration"));
            return channels;
        }
    }

    @Override
    protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp) throws XmlPullParserException, IOException {
        final String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        byte[] data = null;
        UUID uuid = null;
        DrmInitData.SchemeData msproSchemeData = null;
        do {
            xpp.next();
            // The next() call inside the condition moves onto the element's text, so getText reads
            // the Base64 payload.
            if (XmlPullParserUtil.isStartTag(xpp, "cenc:pssh") && xpp.next() == XmlPullParser.TEXT) {
                data = Base64.decode(xpp.getText(), Base64.DEFAULT);
                uuid = PsshAtomUtil.parseUuid(data);
                if (uuid == null) {
                    // try to find it in the schemeuri
                    if (schemeIdUri != null && schemeIdUri.startsWith("urn:uuid:")) {
                        // substring(9) drops the nine-character "urn:uuid:" prefix and leaves only
                        // the UUID text.
                        uuid = UUID.fromString(schemeIdUri.substring(9));
                    } else {
                        uuid = null;
                    }

                    if (uuid == null) {
                        // still null, try to access as protection system specific data
                        if (DrmHelper.isWidevineHeader(data)) {
                            uuid = PlayerDefaults.drmSystemIdA;
                        } else if (DrmHelper.isPlayReadyData(data)) {
                            uuid = PlayerDefaults.drmSystemIdB;
                        }
                    }

                    // Payload data whose system cannot be identified is rejected, which stops
                    // parsing of the manifest.
                    if (uuid == null) {
                        throw new com.google.android.exoplayer2.ParserException("Invalid pssh atom in cenc:pssh element. Unable to extract UUID for scheme data!");
                    }
                    // we now have it and can construct the whole atom
                    data = PsshAtomUtil.buildPsshAtom(uuid, data);
                    Logger.debug("MPDParser", "Wrapped CENC:PSSH into new PSSH-Box after identifying UUID " + uuid);
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT) {
                byte[] prData = Base64.decode(xpp.getText(), Base64.DEFAULT);
                msproSchemeData = new DrmInitData.SchemeData(PlayerDefaults.drmSystemIdB, "video/mp4", prData);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));

        // mspr:pro data is used only when no cenc:pssh produced a UUID. Otherwise the pssh data
        // wins.
        if (msproSchemeData != null && uuid == null) {
            return Pair.create(null, getOrCreateSchemeData(schemeIdUri, PlayerDefaults.drmSystemIdB, msproSchemeData.data));
        } else if (data != null && uuid != null) {
            return Pair.create(null, getOrCreateSchemeData(schemeIdUri, uuid, data));
        } else {
            Logger.debug("MPDParser", "Skipped unsupported ContentProtection element");
            // Neither child yielded usable data, so both pair elements are null.
            return Pair.create(null, null);
        }
    }

    @Override
    protected SegmentBase.SegmentTemplate buildSegmentTemplate(com.google.android.exoplayer2.source.dash.manifest.RangedUri base, long presentationTimeOffset, long startNumber, double timescale, long duration, long segmentDuration, List<SegmentBase.SegmentTimelineElement> segmentTimeline, com.google.android.exoplayer2.source.dash.manifest.UrlTemplate initializationTemplate, com.google.android.exoplayer2.source.dash.manifest.UrlTemplate mediaTemplate) {
        // Replaces the timescale with fixedDurationMs divided by 1000. For example, 4000 becomes
        // 4.0. Every other argument is passed unchanged.
        if (fixedDurationMs != C.TIME_UNSET) {
            timescale = ((double) fixedDurationMs) / 1000;
        }
        return super.buildSegmentTemplate(base, presentationTimeOffset, startNumber, timescale, duration, segmentDuration, segmentTimeline, initializationTemplate, mediaTemplate);
    }

    // merges the non trick mode video adaptation sets across codec families
    private List<AdaptationSet> filterTrickModeSets(List<AdaptationSet> adaptationSets) {
        // Video adaptation sets without the DASH-IF trickmode property are grouped under each
        // codec family found in their representations. Each entry pairs the set with the combined
        // family value of all its representations. All other sets pass through unchanged, ahead of
        // the grouped ones.
        List<AdaptationSet> filteredAdaptationSets = new ArrayList<>();
        LinkedHashMap<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> trickModeSets = new LinkedHashMap<>();

        int amountTrickModeSets = 0;
        for (AdaptationSet adaptationSet : adaptationSets) {
            boolean isTrickMode = false;
            for (int i = 0; i < adaptationSet.supplementalProperties.size() && !isTrickMode; i++) {
                isTrickMode = "http://dashif.org/guidelines/trickmode".equals(adaptationSet.supplementalProperties.get(i).schemeIdUri);
            }
            for (int i = 0; i < adaptationSet.essentialProperties.size() && !isTrickMode; i++) {
                isTrickMode = "http://dashif.org/guidelines/trickmode".equals(adaptationSet.essentialProperties.get(i).schemeIdUri);
            }

            // Type 2 is C.TRACK_TYPE_VIDEO. Non-video sets and trick-mode sets are kept as they
            // are.
            if (adaptationSet.type != 2 || isTrickMode) {
                filteredAdaptationSets.add(adaptationSet);
                continue;
            }

            LinkedHashSet<Integer> foundByCodec = new LinkedHashSet<>();

            // a video adaptation set that is not a trick mode track...
            // first find out what codecfamilies we got here
            int allCodecFamilies = 0;
            for (com.google.android.exoplayer2.source.dash.manifest.Representation representation : adaptationSet.representations) {
                int codecFamily = PlayerSDK.playerFactory.getCodecFamily(representation.format);
                allCodecFamilies = PlayerSDK.playerFactory.combineCodecFamilies(allCodecFamilies, codecFamily);
                if (!foundByCodec.contains(codecFamily)) {
                    foundByCodec.add(codecFamily);
                }
            }

            // ok we should now know all codecfamilies handled by this
            for (int codecFamily : foundByCodec) {
                LinkedHashSet<Pair<Integer, AdaptationSet>> codecFamilySets = trickModeSets.get(codecFamily);
                if (codecFamilySets == null) {
                    codecFamilySets = new LinkedHashSet<>();
                    trickModeSets.put(codecFamily, codecFamilySets);
                }
                codecFamilySets.add(new Pair<>(allCodecFamilies, adaptationSet));
            }
            // Counts the video sets placed into groups. Merging only happens when there are at
            // least two of them.
            amountTrickModeSets++;

        }

        // now we iterate with the following logic
        // if there is more than one profile
        // get the first
        Iterator<Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>>> iterator = trickModeSets.entrySet().iterator();
        // get current set
        if (amountTrickModeSets > 1 && iterator.hasNext()) {
            // The entries of the first codec family seed the working set. Each later family is
            // folded into it, so the result depends on the order in which families first appeared.
            Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> current = iterator.next();
            LinkedHashSet<Pair<Integer, AdaptationSet>> set = current.getValue();
            while (iterator.hasNext()) {
                Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> nextSet = iterator.next();

                LinkedHashSet<Pair<Integer, AdaptationSet>> newSet = new LinkedHashSet<>();
                // Holds working-set pairs already merged into a new entry, so a later distinct
                // comparison does not add them back.
                LinkedHashSet<Pair<Integer, AdaptationSet>> palMerged = new LinkedHashSet<>();
                for (Pair<Integer, AdaptationSet> nextSetEntry : nextSet.getValue()) {
                    int nextSetKey = nextSetEntry.first;
                    boolean merged = false;
                    for (Pair<Integer, AdaptationSet> pair : set) {
                        // Pairs whose combined families are distinct from the incoming entry are
                        // carried over. Otherwise the pair is replaced by its merge with the
                        // incoming entry.
                        if (PlayerSDK.playerFactory.isDistinctCodecFamily(nextSetKey, pair.first)) {
                            // keep the pair unless it has already been merged
                            if (!palMerged.contains(pair)) {
                                newSet.add(pair);
                            }
                        } else {
                            // we do not keep this pair
                            newSet.remove(pair);
                            newSet.add(mergeAdaptationSets(pair, nextSetEntry));
                            palMerged.add(pair);
                            merged = true;
                        }
                    }
                    // a set of a family distinct from all before is kept as it is
                    if (!merged) {
                        newSet.add(nextSetEntry);
                    }

                }
                set = newSet;
            }
            // Merged and unmerged video sets are appended after the pass-through sets.
            for (Pair<Integer, AdaptationSet> pair : set) {
                filteredAdaptationSets.add(pair.second);
            }

            adaptationSets = filteredAdaptationSets;
        }

        // With one grouped video set or none, the caller's list is returned untouched, in its
        // original order.
        return adaptationSets;
    }

    /**
     * Combines two grouped entries into one adaptation set with id -1 and the first set's type.
     * Each list is built from one field of the first set followed by the same field of the second.
     * The key is the two family values combined through combineCodecFamilies.
     */
    private Pair<Integer, AdaptationSet> mergeAdaptationSets(Pair<Integer, AdaptationSet> first, Pair<Integer, AdaptationSet> second) {
        List<com.google.android.exoplayer2.source.dash.manifest.Representation> representations = new ArrayList<>(first.second.representations);
        List accessibilityDescriptors = new ArrayList<>(first.second.accessibilityDescriptors);
        List essentialProperties = new ArrayList<>(first.second.essentialProperties);
        List supplementalProperties = new ArrayList<>(first.second.roleDescriptors);
        List roleDescriptors = new ArrayList<>(first.second.ratingDescriptors);
        List contentProtections = new ArrayList<>(first.second.viewpointDescriptors);
        List eventStreams = new ArrayList<>(first.second.supplementalProperties);
        List ancilliaryModes = new ArrayList<>(first.second.inbandEventStreams);

        representations.addAll(second.second.representations);
        accessibilityDescriptors.addAll(second.second.accessibilityDescriptors);
        essentialProperties.addAll(second.second.essentialProperties);
        supplementalProperties.addAll(second.second.roleDescriptors);
        roleDescriptors.addAll(second.second.ratingDescriptors);
        contentProtections.addAll(second.second.viewpointDescriptors);
        eventStreams.addAll(second.second.supplementalProperties);
        ancilliaryModes.addAll(second.second.inbandEventStreams);

        return new Pair<>(
                PlayerSDK.playerFactory.combineCodecFamilies(first.first.intValue(), second.first.intValue()),
                new AdaptationSet(
                        -1, first.second.type, representations,
                        accessibilityDescriptors, eventStreams, essentialProperties, supplementalProperties,
                        roleDescriptors, contentProtections, ancilliaryModes
                )
        );
    }

    /**
     * Returns a {@link DrmInitData.SchemeData} instance with the given <code>data</code>. If data was
     * previously passed for the given <code>schemeIdUri</code> the previous data is returned.
     */
    private DrmInitData.SchemeData getOrCreateSchemeData(String schemeIdUri, UUID uuid, byte[] data) {
        // On a cache hit, the uuid and data passed in are ignored and the earlier scheme data is
        // returned, with a debug log.
        DrmInitData.SchemeData schemeData = findSchemeData(schemeIdUri);
        if (schemeData != null) {
            Logger.debug("MPDParser", "Manifest contains representations with inconsistent content protections");
            return schemeData;
        }
        schemeData = new DrmInitData.SchemeData(uuid, "video/mp4", data);
        this.schemeDataCache.put(schemeIdUri, schemeData);
        return schemeData;
    }

    private DrmInitData.SchemeData findSchemeData(String schemeIdUri) {
        if (this.schemeDataCache.containsKey(schemeIdUri)) {
            return this.schemeDataCache.get(schemeIdUri);
        }

        return null;
    }

}
