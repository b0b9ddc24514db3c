package com.zenletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;

import com.google.android.material.tabs.TabLayout;
import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.RatedMovies;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.Status;
import com.zenletor.fragment.SponsorAdvertFragment;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.PlayerPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.zenletor.logic.ratings.RatingsRepository;
import com.zenletor.plus.R;
import com.zenletor.widget.Spinner;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The details, series and player screens and Home's Downloads tab, opened as the app opens them,
 * over the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsScreensTest extends AppWithServer {

    /** As the e-mail sign-in screen keeps the session. */

    /** A subscriber signed in on a device on the network, with the catalogue synced. */
    @Before
    public void signedInWithTheCatalogue() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // room on the device for the packages (4 KB blocks)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), 1_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1_000_000, 1_000_000, 1_000_000);
        // and an AVC decoder
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, "video/avc");
        CodecProfileLevel high = new CodecProfileLevel();
        high.profile = CodecProfileLevel.AVCProfileHigh;
        high.level = CodecProfileLevel.AVCLevel51;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setProfileLevels(new CodecProfileLevel[] {high})
                        .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build());
        DownloadGraph.workManagerOfThisApplication();
        IrokoApplication app = IrokoApplication.getSharedInstance();
        signIn("ada@example.com", "lagos-2019");
        app.getAppComponent().syncHandler().setEnabled(true);
        DownloadGraph.await(() -> app.getAppComponent().sessionStore().isFilm(1001));
    }

    private static MovieDetailsActivity details(long contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                .putExtras(MovieDetailsPresenter.Companion.createArguments(contentId));
        return Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aFilmsDetailsShowItsTitleAndDownloadButton() throws Exception {
        MovieDetailsActivity screen = details(1001);

        DownloadGraph.await(() -> "The Wedding Party".contentEquals(((TextView) screen.findViewById(R.id.content_title_text_view)).getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_download_button).getVisibility());
    }

    /** Handed another title while open, the details screen still shows it once the user comes back to it. */
    @Test
    public void aDetailsScreenHandedAnotherTitleStillShowsItAfterComingBack() throws Exception {
        ActivityController<MovieDetailsActivity> screen = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                        .putExtras(MovieDetailsPresenter.Companion.createArguments(1001))).setup();
        TextView title = screen.get().findViewById(R.id.content_title_text_view);
        DownloadGraph.await(() -> "The Wedding Party".contentEquals(title.getText()));

        screen.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                .putExtras(MovieDetailsPresenter.Companion.createArguments(1002))).resume();
        DownloadGraph.await(() -> "Le Marché".contentEquals(title.getText()));
        screen.pause().stop().restart().resume();
        assertEquals("Le Marché", title.getText().toString());
        screen.pause().stop().destroy();
    }

    /** The ratings the server keeps for the signed-in user. */
    private static RatedMovies serversRatings() {
        return IrokoApplication.getSharedInstance().getAppComponent().searchService().getRatings().blockingFirst().data;
    }

    /** The user's thumbs up (on the server, stored on the device as Home does), then down, then down again to clear it. */
    @Test
    public void aThumbsDownAndItsClearingReachTheServer() throws Exception {
        RatingsRepository.saveRatedMovies(serversRatings());
        assertEquals(1, RatingsRepository.getRating(1001));
        MovieDetailsActivity screen = details(1001);
        DownloadGraph.await(() -> "The Wedding Party".contentEquals(((TextView) screen.findViewById(R.id.content_title_text_view)).getText()));

        screen.findViewById(R.id.ratings_down_button).performClick();
        DownloadGraph.await(() -> Integer.valueOf(-1).equals(serversRatings().rated_movies.get("1001")));
        screen.findViewById(R.id.ratings_down_button).performClick();
        DownloadGraph.await(() -> Integer.valueOf(0).equals(serversRatings().rated_movies.get("1001")));
        assertEquals(0, RatingsRepository.getRating(1001));
    }

    /** Opens the title's details and taps download, then high quality. */
    private static MovieDetailsActivity download(long contentId) {
        MovieDetailsActivity screen = details(contentId);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.content_download_button).performClick();
        screen.findViewById(R.id.download_options_menu_high_quality).performClick();
        return screen;
    }

    /** The title's download, or null. */
    private static ContentDownload downloadOf(long contentId) throws Exception {
        ContentDownloadManager manager = IrokoApplication.getSharedInstance().getAppComponent().contentDownloadManager();
        ExecutorService database = Executors.newSingleThreadExecutor();
        try {
            // Room wants its reads off the main thread
            return database.submit(() -> {
                for (ContentDownload download : manager.getAllDownloads()) {
                    if (download.getContentId() == contentId) {
                        return download;
                    }
                }
                return null;
            }).get();
        } finally {
            database.shutdown();
        }
    }

    @Test
    public void aDownloadedTitleResumesFromItsSavedPositionAndItsDetailsCloseWithoutError() throws Exception {
        ActivityController<MovieDetailsActivity> detailsScreen = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                        .putExtras(MovieDetailsPresenter.Companion.createArguments(1002))).setup();
        MovieDetailsActivity screen = detailsScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.content_download_button).performClick();
        screen.findViewById(R.id.download_options_menu_high_quality).performClick();
        DownloadGraph.await(() -> downloadOf(1002) != null && downloadOf(1002).getDownloadStats().isCompleted());

        // watched before, up to 42 s (the player's position listener saves milliseconds)
        ContentDownloadManager manager = IrokoApplication.getSharedInstance().getAppComponent().contentDownloadManager();
        boolean[] saved = new boolean[2];
        manager.updateDownload(downloadOf(1002).getId(), true, download -> saved[0] = true, null);
        manager.setLastPlayBackPositionForContentDownload(downloadOf(1002).getId(), 42_000, download -> saved[1] = true, null);
        DownloadGraph.await(() -> saved[0] && saved[1]);

        // PLAY on the details' download view opens the player, which asks to go on from 00:42
        View downloadView = screen.findViewById(R.id.movie_card_download_view);
        DownloadGraph.await(() -> downloadView.findViewById(R.id.leftActionImageView).hasOnClickListeners());
        downloadView.findViewById(R.id.leftActionImageView).performClick();
        DownloadGraph.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent playerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CastPlayerActivity.class.getName(), playerIntent.getComponent().getClassName());
        CastPlayerActivity player = Robolectric.buildActivity(CastPlayerActivity.class, playerIntent).setup().get();
        DownloadGraph.await(() -> player.getAlertDialog() != null);
        AlertDialog resume = player.getAlertDialog();
        assertEquals(screen.getString(R.string.cast_playback_continue, "00:42"),
                ((TextView) resume.findViewById(android.R.id.message)).getText().toString());

        // accepted: the player starts there (it reports microseconds)
        resume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PlayerController controller = ((PlayerView) player.findViewById(R.id.player_view)).getPlayerController();
        playUntil(() -> controller.getPosition() >= 42_000_000 && controller.getPosition() < 60_000_000);

        detailsScreen.pause().stop().destroy();
    }

    @Test
    public void tappingDownloadDrivesTheDownloadManagerAndTheLicenceCheckStands() throws Exception {
        download(1002);
        DownloadGraph.await(() -> downloadOf(1002) != null);

        // the licence server refuses the protected title: no download, and the download view says so
        MovieDetailsActivity refused = download(1001);
        TextView status = refused.findViewById(R.id.movie_card_download_view).findViewById(R.id.titleTextView);
        DownloadGraph.await(() -> refused.getString(R.string.download_error).contentEquals(status.getText()));
        assertNull(downloadOf(1001));
    }

    @Test
    public void theFreeWeeklyMovieShowsItsSponsorToANonSubscriberOnly() throws Exception {
        MovieDetailsActivity subscriber = details(1002);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, subscriber.findViewById(R.id.sponsor_wrapper_view).getVisibility());

        // signed out, then in with a lapsed subscription
        IrokoApplication.getSharedInstance().getAppComponent().userState().clear();
        signIn("kofi@example.com", "accra-2019");
        MovieDetailsActivity lapsed = details(1002);
        DownloadGraph.await(() -> lapsed.getSupportFragmentManager().findFragmentById(R.id.sponsor_advert_container) instanceof SponsorAdvertFragment);
        assertEquals(View.VISIBLE, lapsed.findViewById(R.id.sponsor_wrapper_view).getVisibility());
    }

    @Test
    public void aSeriesScreenListsTheEpisodesOfTheSeasonPicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class)
                .putExtras(SeriesDetailPresenter.Companion.createContentArgs(1101, 401L));
        SeriesActivity screen = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();

        RecyclerView episodes = screen.findViewById(R.id.series_recycler_view);
        DownloadGraph.await(() -> episodes.getAdapter().getItemCount() == 2);

        // the second season, as picked from the seasons spinner
        ((Spinner) screen.findViewById(R.id.spinner)).selectMenuItem(1, true);
        DownloadGraph.await(() -> episodes.getAdapter().getItemCount() == 1);
    }

    private static CastPlayerActivity play(long contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastPlayerActivity.class)
                .putExtras(PlayerPresenter.Companion.createStreamBundle(contentId, false, true, 0));
        return Robolectric.buildActivity(CastPlayerActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper, whose clock the player runs on, until the condition holds (15 s of it at
     * most), leaving the loaders' threads time to answer.
     */
    private static void playUntil(DownloadGraph.Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.holds());
    }

    @Test
    public void theStreamOfAClearTitlePlaysThroughTheSdkAfterThePrerollAndItsControlPausesIt() throws Exception {
        CastPlayerActivity screen = play(1002);

        PlayerController player = ((PlayerView) screen.findViewById(R.id.player_view)).getPlayerController();
        playUntil(() -> screen.getHandlerOrThrow().getPlayingBundle() != null
                && "1002".equals(screen.getHandlerOrThrow().getPlayingBundle().getString("@assetId"))
                && player.getPlayerState() == PlayerController.PlaybackState.Playing);
        assertEquals("Le Marché", ((TextView) screen.findViewById(com.zenletor.cast.R.id.title_text_view)).getText().toString());

        // the play/pause control drives the player
        screen.findViewById(R.id.playPauseButton).performClick();
        playUntil(() -> player.getPlayerState() == PlayerController.PlaybackState.Pausing);
        screen.findViewById(R.id.playPauseButton).performClick();
        playUntil(() -> player.getPlayerState() == PlayerController.PlaybackState.Playing);
    }

    @Test
    public void aTitleTheServerWillNotStreamClosesThePlayerWithItsError() throws Exception {
        CastPlayerActivity screen = play(1102);

        playUntil(screen::isFinishing);
        // the app's toast is a text in a frame of its own
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(screen.getString(R.string.error_video_not_found), toast.getText().toString());
    }

    @Test
    public void aProtectedStreamWhoseLicenceIsRefusedDoesNotPlay() throws Exception {
        CastPlayerActivity screen = play(1001);
        PlayerController player = ((PlayerView) screen.findViewById(R.id.player_view)).getPlayerController();
        com.branovex.android.player.exceptions.BranovexPlayerException[] error = new com.branovex.android.player.exceptions.BranovexPlayerException[1];
        player.addPlayerListener(new com.branovex.android.player.PlayerEventAdapter() {
            @Override
            public void onError(com.branovex.android.player.exceptions.BranovexPlayerException e) {
                error[0] = e;
            }
        });

        // the licence server refuses: the stream ends in the player's error and never plays
        playUntil(() -> error[0] != null);
        assertTrue(error[0].getCause().getCause() instanceof com.google.android.exoplayer2.drm.DrmSession.DrmSessionException);
        assertTrue(player.getPlayerState() != PlayerController.PlaybackState.Playing);
    }

    /** Home, on its Downloads tab. */
    private static ActivityController<HomeActivity> downloadsTab() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(4).select();
        return home;
    }

    @Test
    public void aDownloadedTitlePlaysOfflineFromTheDownloadsTab() throws Exception {
        download(1002);
        DownloadGraph.await(() -> downloadOf(1002) != null && downloadOf(1002).getDownloadStats().getStatus() == Status.COMPLETED);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        ActivityController<HomeActivity> home = downloadsTab();

        // the ready card's play control
        View downloads = home.get().findViewById(R.id.downloads_recycler_view);
        DownloadGraph.await(() -> downloads.findViewById(R.id.action_image_view) != null);
        downloads.findViewById(R.id.action_image_view).performClick();
        DownloadGraph.await(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        ActivityController<CastPlayerActivity> screen = Robolectric.buildActivity(CastPlayerActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();

        // after the preroll, the package's manifest, read inside the package file
        PlayerController player = ((PlayerView) screen.get().findViewById(R.id.player_view)).getPlayerController();
        playUntil(() -> screen.get().getHandlerOrThrow().getPlayingBundle() != null
                && "1002".equals(screen.get().getHandlerOrThrow().getPlayingBundle().getString("@assetId"))
                && player.getPlayerState() == PlayerController.PlaybackState.Playing);
        assertEquals(screen.get().getString(R.string.branovex_manifest_file_path, downloadOf(1002).getFileStats().getFilePath()),
                screen.get().getHandlerOrThrow().getPlayingBundle().getString("INTENT_URL"));
        screen.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void theDownloadsTabsBadgeCountsTheDownloadsInProgress() throws Exception {
        ActivityController<HomeActivity> home = downloadsTab();
        TextView badge = home.get().findViewById(R.id.new_downloads_text_view);

        // the package held half way
        server.holdMedia();
        try {
            download(1002);
            DownloadGraph.await(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        } finally {
            server.releaseMedia();
        }
        DownloadGraph.await(() -> badge.getVisibility() == View.GONE);
        home.pause().stop().destroy();
    }
}
