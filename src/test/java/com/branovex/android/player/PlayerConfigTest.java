package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.branovex.android.player.models.SideloadedTrack;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerConfigTest {

    @Test
    public void configFromIntentExtrasDetectsTheFormatAndKeepsTheSubtitleTrack() {
        Bundle subtitle = new Bundle();
        subtitle.putString("INTENT_SUBTITLE_URL", "https://cdn.test/movie/en.vtt");
        subtitle.putString("INTENT_SUBTITLE_MIME_TYPE", "text/vtt");
        subtitle.putString("INTENT_SUBTITLE_LANGUAGE", "en");
        ArrayList<Bundle> subtitles = new ArrayList<>();
        subtitles.add(subtitle);
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "https://cdn.test/movie/Stream.ISM/Manifest");
        extras.putString("INTENT_PREFERRED_AUDIO_LANGUAGE", "fr");
        extras.putParcelableArrayList("INTENT_SUBTITLE_BUNDLE_ARRAYLIST", subtitles);

        PlayerConfig config = new PlayerConfig.Builder(extras).build();

        assertEquals(2, config.contentType);
        assertEquals("fr", config.preferredAudioLanguage);
        SideloadedTrack track = config.sideloadedTracks.get(0);
        assertEquals("https://cdn.test/movie/en.vtt", track.url);
        assertEquals("text/vtt", track.mimeType);

        Bundle saved = new Bundle();
        config.writeToBundle(saved);
        PlayerConfig restored = new PlayerConfig.Builder(saved).build();
        assertEquals(config, restored);
        assertEquals(config.hashCode(), restored.hashCode());
    }

    @Test
    public void formatDetectionFromUrl() {
        assertEquals(0, PlayerConfig.detectFormat("https://cdn.test/a/manifest.MPD?token=1"));
        assertEquals(1, PlayerConfig.detectFormat("https://cdn.test/a/master.m3u8"));
        assertEquals(3, PlayerConfig.detectFormat("file:///sdcard/movie.mp4"));
        assertEquals(1, PlayerConfig.detectFormat("https://cdn.test/a.ism/Manifest(format=m3u8-aapl)"));
        assertEquals(-1, PlayerConfig.detectFormat("https://cdn.test/a/video"));
    }

    @Test
    public void unknownFormatWithoutContentTypeIsRefused() {
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "https://cdn.test/a/video");
        try {
            new PlayerConfig.Builder(extras).build();
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("specify the format"));
        }
        extras.putInt("INTENT_CONTENT_TYPE", 3);
        assertEquals(3, new PlayerConfig.Builder(extras).build().contentType);
    }
}
