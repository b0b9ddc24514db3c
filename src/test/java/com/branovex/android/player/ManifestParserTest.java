package com.branovex.android.player;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManifestParserTest {

    private static String videoSet(String id, String codecs, int width, int height, int bandwidth) {
        return "<AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">"
                + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" media=\"" + id + "-$Number$.m4s\" initialization=\"" + id + ".mp4\"/>"
                + "<Representation id=\"" + id + "\" bandwidth=\"" + bandwidth + "\" codecs=\"" + codecs + "\" width=\""
                + width + "\" height=\"" + height + "\"/></AdaptationSet>";
    }

    @Test
    public void videoSetsOfDistinctCodecFamiliesAreAllKept() throws Exception {
        String mpd = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT20S\" minBufferTime=\"PT2S\"><Period id=\"p0\">"
                + videoSet("avc-hd", "avc1.4d401f", 1280, 720, 2000000)
                + videoSet("avc-sd", "avc1.4d401e", 640, 360, 600000)
                + videoSet("hevc-hd", "hvc1.1.6.L93.B0", 1280, 720, 1200000)
                + "<AdaptationSet mimeType=\"audio/mp4\" contentType=\"audio\" lang=\"en\">"
                + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" media=\"a-$Number$.m4s\" initialization=\"a.mp4\"/>"
                + "<Representation id=\"a\" bandwidth=\"128000\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\"/>"
                + "</AdaptationSet></Period></MPD>";

        DashManifest manifest = new ManifestParser(false, true).parse(Uri.parse("https://cdn.test/movie/manifest.mpd"),
                new ByteArrayInputStream(mpd.getBytes(StandardCharsets.UTF_8)));

        List<AdaptationSet> sets = manifest.getPeriod(0).adaptationSets;
        int videoSets = 0;
        int avcRepresentations = 0;
        int hevcSets = 0;
        int audioSets = 0;
        for (AdaptationSet set : sets) {
            if (set.type == 2) {
                videoSets++;
                if (set.representations.get(0).format.codecs.startsWith("avc1")) {
                    avcRepresentations = set.representations.size();
                } else {
                    hevcSets++;
                }
            } else if (set.type == 1) {
                audioSets++;
            }
        }
        assertEquals(3, videoSets);
        assertEquals(1, avcRepresentations);
        assertEquals(1, hevcSets);
        assertEquals(1, audioSets);
    }

    @Test
    public void periodWithoutBaseUrlLeavesTheNextPeriodItsOwn() throws Exception {
        String mpd = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT20S\" minBufferTime=\"PT2S\">"
                + "<Period id=\"p0\" duration=\"PT10S\">" + videoSet("intro", "avc1.4d401f", 1280, 720, 2000000) + "</Period>"
                + "<Period id=\"p1\" duration=\"PT10S\"><BaseURL>feature/</BaseURL>"
                + videoSet("main", "avc1.4d401f", 1280, 720, 2000000) + "</Period></MPD>";

        DashManifest manifest = new ManifestParser(true, false).parse(Uri.parse("https://cdn.test/movie/manifest.mpd"),
                new ByteArrayInputStream(mpd.getBytes(StandardCharsets.UTF_8)));

        assertEquals("https://cdn.test/movie/manifest.mpd",
                manifest.getPeriod(0).adaptationSets.get(0).representations.get(0).baseUrl);
        assertEquals("https://cdn.test/movie/feature/",
                manifest.getPeriod(1).adaptationSets.get(0).representations.get(0).baseUrl);
    }
}
