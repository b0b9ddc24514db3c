package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    private static final String MPD = "<?xml version=\"1.0\"?>"
            + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT10S\""
            + " minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"><Period id=\"0\">"
            + "<AdaptationSet mimeType=\"video/mp4\" contentType=\"video\" segmentAlignment=\"true\">"
            + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" media=\"v$Number$.m4s\" initialization=\"v-init.mp4\"/>"
            + "<Representation id=\"v1\" bandwidth=\"800000\" codecs=\"avc1.4d401f\" width=\"1280\" height=\"720\"/>"
            + "<Representation id=\"v2\" bandwidth=\"300000\" codecs=\"avc1.4d401e\" width=\"640\" height=\"360\"/>"
            + "</AdaptationSet></Period></MPD>";

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath());
            }
            if (exchange.getRequestURI().getPath().equals("/movie/manifest.mpd")) {
                byte[] body = MPD.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        // The device has an AVC decoder.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setProfileLevels(new CodecProfileLevel[] {createProfileLevel()})
                        .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build());
        PlayerSDK.init(RuntimeEnvironment.getApplication());
    }

    private static CodecProfileLevel createProfileLevel() {
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileHigh;
        level.level = CodecProfileLevel.AVCLevel51;
        return level;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void opensDashStreamFromIntentExtrasAndMovesThroughItsStates() throws Exception {
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        final List<PlayerController.PlaybackState> states = new ArrayList<>();
        controller.addPlayerListener(new PlayerEventAdapter() {
            @Override
            public void onStateChanged(PlayerController.PlaybackState state) {
                states.add(state);
            }
        });

        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/movie/manifest.mpd");
        extras.putBoolean("INTENT_START_PLAYING", true);
        controller.openBundle(extras);
        assertTrue(controller.isInitialized());

        for (int i = 0; i < 100 && controller.getPlayerState() != PlayerController.PlaybackState.Playing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(PlayerController.PlaybackState.Playing, controller.getPlayerState());
        assertTrue(states.contains(PlayerController.PlaybackState.Preparing));
        assertEquals(10_000_000L, controller.getDuration());
        assertEquals(2, controller.getVideoQualities().size());
        synchronized (requests) {
            assertTrue(requests.contains("/movie/manifest.mpd"));
        }

        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerController.PlaybackState.Pausing, controller.getPlayerState());
        assertFalse(controller.isPlaying());

        Bundle saved = new Bundle();
        assertTrue(controller.saveState(saved));
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerController.PlaybackState.Idle, controller.getPlayerState());
        assertFalse(controller.isInitialized());
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/movie/manifest.mpd",
                new PlayerConfig.Builder(saved).build().contentUrl);
    }

    @Test
    public void resumingAfterBackgroundReleaseKeepsTheRunningControllersErrorHandler() throws Exception {
        PlayerView view = new PlayerView(RuntimeEnvironment.getApplication(), null);
        PlayerController controller = view.getPlayerController();
        PlaybackErrorHandler handler = new PlaybackErrorHandler() {
            @Override
            public ErrorDecision handleError(String url, Exception exception) {
                return null;
            }

            @Override
            public PlayerConfig handleConfigRequest(String url, PlayerConfig config) {
                return config;
            }
        };
        controller.setErrorHandler(handler);
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/movie/manifest.mpd");
        controller.openBundle(extras);

        view.getLifecycleDelegate().onRelease(true);
        view.getLifecycleDelegate().onResume();

        assertTrue(controller.isInitialized());
        assertSame(handler, controller.getErrorHandler());
        controller.destroy();
    }

    @Test
    public void videoLargerThanTheViewIsLeftOutOfTheSelection() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/movie/manifest.mpd");
        extras.putParcelable("INTENT_VIDEO_SIZE_FILTER", new Point(640, 360));
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        controller.openBundle(extras);
        for (int i = 0; i < 100 && controller.getPlayerState() != PlayerController.PlaybackState.Pausing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        List<com.branovex.android.player.models.VideoTrackQuality> qualities = controller.getVideoQualities();
        assertEquals(1, qualities.size());
        assertEquals(360, qualities.get(0).getHeight());
        controller.destroy();
    }

    /** The C-ABR strategy (abrMethod 4, native library) follows the measured bandwidth. */
    @Test
    public void nativeAbrSwitchesDownOnBandwidthDropAndUpOnRise() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/movie/manifest.mpd");
        extras.putBoolean("INTENT_START_PLAYING", true);
        extras.putParcelable("INTENT_ABR_CONFIGURATION", abrConfiguration(4));
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        controller.openBundle(extras);
        for (int i = 0; i < 100 && controller.getPlayerState() != PlayerController.PlaybackState.Playing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        VideoTrackSelection selection = (VideoTrackSelection) controller.getExoPlayer().getCurrentTrackSelections()
                .get(controller.getDefaultRendererIndex());

        feed(controller, 4_000_000);
        assertEquals(800_000, evaluate(selection).bitrate);
        feed(controller, 150_000);
        assertEquals(300_000, evaluate(selection).bitrate);
        feed(controller, 4_000_000);
        assertEquals(800_000, evaluate(selection).bitrate);
        boolean nativeDecisions = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoTrackSelection")) {
            nativeDecisions |= item.msg.contains("C-ABR Quality decrease") || item.msg.contains("C-ABR Quality increase");
        }
        assertTrue(nativeDecisions);
        controller.destroy();
    }

    @Test
    public void aKeptInitialSelectionKeepsItsBufferedChunks() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("INTENT_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/movie/manifest.mpd");
        extras.putParcelable("INTENT_ABR_CONFIGURATION", new AbrConfiguration.Builder().setTrackSelection(-1, true).build());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        controller.openBundle(extras);
        for (int i = 0; i < 100 && controller.getPlayerState() != PlayerController.PlaybackState.Pausing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        VideoTrackSelection selection = (VideoTrackSelection) controller.getExoPlayer().getCurrentTrackSelections()
                .get(controller.getDefaultRendererIndex());
        List<MediaChunk> queue = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            queue.add(new MediaChunk(null, new DataSpec(Uri.parse("http://127.0.0.1/movie/v" + i + ".m4s")),
                    selection.getSelectedFormat(), 0, null, i * 2_000_000L, (i + 1) * 2_000_000L, i) {
                @Override
                public void cancelLoad() {
                }

                @Override
                public void load() {
                }
            });
        }

        assertEquals(3, selection.evaluateQueueSize(0, queue));
        controller.destroy();
    }

    private static com.google.android.exoplayer2.Format evaluate(VideoTrackSelection selection) {
        // 15 s buffered: above the minimum for an increase, below the maximum for a decrease
        selection.updateSelectedTrack(0, 15_000_000, 0, Collections.emptyList(), null);
        return selection.getSelectedFormat();
    }

    /** Segment downloads of one second each at the given rate. */
    private int segment;

    private void feed(PlayerController controller, long bitsPerSecond) {
        for (int i = 0; i < 6; i++) {
            DataSpec dataSpec = new DataSpec(Uri.parse("http://127.0.0.1/movie/v" + (segment++) + ".m4s"));
            controller.getEventDispatcher().notifyLoadStarted(dataSpec, 0, 1, 0, null, 0, 0, 0, 0);
            controller.getBandwidthMeter().onTransferStart(null, dataSpec, true);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            controller.getBandwidthMeter().onBytesTransferred(null, dataSpec, true, (int) (bitsPerSecond / 8));
            controller.getBandwidthMeter().onTransferEnd(null, dataSpec, true);
        }
    }

    /** The ABR settings as they come with the intent (INTENT_ABR_CONFIGURATION), with the given method. */
    private static AbrConfiguration abrConfiguration(int method) {
        AbrConfiguration defaults = new AbrConfiguration.Builder().build();
        Parcel parcel = Parcel.obtain();
        defaults.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.setDataPosition(0);
        // the selection method is the 11th field: five longs, two floats, the manual format, two ints
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Parcel copy = Parcel.obtain();
        copy.writeLong(parcel.readLong());
        copy.writeLong(parcel.readLong());
        copy.writeLong(parcel.readLong());
        copy.writeLong(parcel.readLong());
        copy.writeLong(parcel.readLong());
        copy.writeFloat(parcel.readFloat());
        copy.writeFloat(parcel.readFloat());
        copy.writeParcelable(parcel.readParcelable(AbrConfiguration.class.getClassLoader()), 0);
        copy.writeInt(parcel.readInt());
        copy.writeInt(parcel.readInt());
        parcel.readInt();
        copy.writeInt(method);
        copy.writeInt(parcel.readInt());
        copy.writeFloat(parcel.readFloat());
        copy.writeFloat(parcel.readFloat());
        copy.writeInt(parcel.readInt());
        copy.setDataPosition(0);
        AbrConfiguration configuration = AbrConfiguration.CREATOR.createFromParcel(copy);
        parcel.recycle();
        copy.recycle();
        return configuration;
    }
}
