package com.zenletor.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.zenletor.downloader.ContentDownloadManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private final List<String> events = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private SessionManager sessions;
    private ContentDownloadManager downloads;

    private final ConnectChangeListener connectListener = new ConnectChangeListener() {
        @Override public void onDiscovery(boolean isAvailable) { events.add("discovery " + isAvailable); }
        @Override public void onConnected(String name) { events.add("connected " + name); }
        @Override public void onDisconnected(String name) { events.add("disconnected " + name); }
    };

    private final PlaybackStateChangeListener playbackListener = new PlaybackStateChangeListener() {
        @Override public void onPlaybackStateChanged(Cast cast) { events.add("state playing=" + cast.isPlaying()); }
        @Override public void onProgressChanged(long position, long duration) { events.add("progress " + position + "/" + duration); }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        sessions = CastContext.getSharedInstance(activity).getSessionManager();
        downloads = (ContentDownloadManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContentDownloadManager.class}, (proxy, method, args) -> {
                    throw new AssertionError("unexpected " + method.getName());
                });
    }

    @Test
    public void playsTheDataOnTheConnectedReceiverAndOpensTheExpandedControls() {
        Cast cast = new Cast(activity, downloads);
        cast.addConnectChangeListener(connectListener);
        cast.addPlaybackStateChangeListener(playbackListener);

        sessions.startSessionForTest("Living room", null);
        assertTrue(cast.isActiveAndConnected());
        assertFalse(cast.isPlaying());

        CastData data = new CastData("{\"url\":\"http://127.0.0.1/a.mpd\"}");
        data.setTitle("Title");
        data.setSubtitle("Sub");
        data.setStreamType(CastData.StreamType.BUFFERED);
        data.setContentType(CastData.ContentType.JSON);
        data.setMediaType(CastData.MediaType.MOVIE);
        data.addPhotoUrl("http://127.0.0.1/cover.jpg");
        data.setPlaybackPosition(4000L);
        cast.play(data);

        RemoteMediaClient client = sessions.getCurrentCastSession().getRemoteMediaClient();
        MediaInfo media = client.getCurrentItem().getMedia();
        assertEquals(data.getContentId(), media.getContentId());
        assertEquals("application/json", media.getContentType());
        assertEquals(1, media.getStreamType());
        assertEquals(MediaMetadata.MEDIA_TYPE_MOVIE, media.getMetadata().getMediaType());
        assertEquals("Title", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals("http://127.0.0.1/cover.jpg", media.getMetadata().getImages().get(0).getUrl().toString());
        assertTrue(cast.isPlaying());
        assertEquals(List.of("connected Living room", "discovery true", "state playing=true", "progress 4000/-1"), events);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpandedControlsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutSessionOrAfterTheScreenIsGoneNothingIsPlayedOrTold() {
        Cast cast = new Cast(activity, downloads, false);
        cast.addConnectChangeListener(connectListener);
        cast.play(new CastData("{}"));
        assertFalse(cast.isConnected());

        sessions.startSessionForTest("TV", null);
        sessions.endCurrentSession(true);
        assertEquals(List.of("connected TV", "discovery true", "disconnected TV", "discovery false"), events);
        assertFalse(cast.isConnected());

        // The player's Cast (false) leaves opening the controls to its screen.
        sessions.startSessionForTest("TV", null);
        cast.play(new CastData("{}"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.pause().stop().destroy();
        events.clear();
        assertFalse(cast.isActiveAndConnected());
        sessions.endCurrentSession(true);
        assertTrue(events.isEmpty());
    }
}
