package com.branovex.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branovex.android.player.VideoSize;
import com.branovex.android.player.models.TextTrack;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadInfoGivesTheTracksAndTheSideloadedSubtitle() throws Exception {
        File movie = folder.newFolder("movie-7");
        try (Writer out = new FileWriter(new File(movie, "download.info"))) {
            // 0x1f002: the flag 0xf000, group 1, track 2
            out.write("{\"audioTracks\":[" + 0x1f002 + ",3],\"textTracks\":[],"
                    + "\"sideloadedTracks\":[{\"type\":2,\"SUBTITLE_URL\":\"file:///sdcard/movie-7/en.vtt\","
                    + "\"SUBTITLE_LANGUAGE\":\"en\",\"SUBTITLE_NAME\":\"English\",\"SUBTITLE_MIME\":\"text/vtt\"},{\"type\":1}]}");
        }

        DownloadInfo info = DownloadInfo.parse("file://" + new File(movie, "manifest.mpd").getAbsolutePath());

        VideoSize audio = info.getAudioTracks().get(0);
        assertEquals(2, audio.width);
        assertEquals(1, audio.height);
        assertEquals(3, info.getAudioTracks().get(1).width);
        assertTrue(info.getTextTracks().isEmpty());
        assertEquals(1, info.getSideloadedTracks().size());
        TextTrack subtitle = (TextTrack) info.getSideloadedTracks().get(0);
        assertEquals("file:///sdcard/movie-7/en.vtt", subtitle.getUrl());
        assertEquals("text/vtt", subtitle.getMimeType());
        assertEquals("English", subtitle.getLabel());
        assertTrue(subtitle.isSideloaded());
    }
}
