package com.zenletor.logic.presenters;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.branovex.android.drm.DrmTodayConfiguration;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.zenletor.core.ui.screens.ShellView;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.logic.R;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's queue as the player screen drives it, over the server stand-in: what opening a
 * title puts before the player, and when the player is closed instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static final long PROTECTED_FILM = 1001;  // its DASH stream is Widevine-protected

    private final ViewRecorder recorder = new ViewRecorder();
    private PlayerPresenter presenter;

    @Before
    public void setUp() {
        DownloadGraph graph = new DownloadGraph(api);
        graph.syncCatalogue();
        presenter = new PlayerPresenter(api.mainApi, Schedulers.trampoline(), Schedulers.trampoline(), api.application,
                graph.analytics, graph.drm, graph.session, graph.config, new ShortcutHelper(api.application), graph.contents,
                api.preferences, api.profileApi, graph.manager);
    }

    @Test
    public void streamedTitleQueuesThePrerollThenTheStreamWithItsLicenceConfiguration() throws Exception {
        api.signIn("ada@example.com", "lagos-2019");  // an active subscription: the stream URL is given
        presenter.attachView(ViewRecorder.record(ShellView.class, recorder),
                PlayerPresenter.Companion.createStreamBundle(PROTECTED_FILM, false, true, 0L));
        await(() -> recorder.last("initActivityComponent") != null);

        Bundle preroll = presenter.getPendingBundle();
        assertTrue(preroll.getBoolean("@ad"));
        assertEquals("asset:///preroll/regular/manifest.mpd", preroll.getString("INTENT_URL"));
        assertFalse(presenter.isNextEpisodeAvailable());

        Bundle content = presenter.getPendingBundle();
        assertEquals(api.server.url() + "/media/1001/dash.mpd", content.getString("INTENT_URL"));
        assertEquals("1001", content.getString("@assetId"));
        assertTrue(content.getBoolean("@streaming"));
        assertEquals("dash", content.getString("@videoQuality"));
        DrmTodayConfiguration licence = content.getParcelable("INTENT_DRM_CONFIGURATION");
        assertEquals("content-1001", licence.assetId);
        assertEquals(content, presenter.getPlayingBundle());
        assertTrue(presenter.isNextEpisodeAvailable());
        assertNull(presenter.getPendingBundle());
    }

    @Test
    public void titleNeitherDownloadedNorStreamedClosesThePlayer() throws Exception {
        presenter.attachView(ViewRecorder.record(ShellView.class, recorder),
                PlayerPresenter.Companion.createStreamBundle(PROTECTED_FILM, false, false, 0L));
        await(() -> recorder.last("closeActivity") != null);
        assertEquals(R.string.error_video_not_found, recorder.last("closeActivity")[0]);
        assertNull(presenter.getPendingBundle());
    }

    @Test
    public void aCastDeviceConnectingTakesTheTitleOverWithItsLicenceData() throws Exception {
        api.signIn("ada@example.com", "lagos-2019");
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.enabled = true;
        shadowOf(api.application.getPackageManager()).installPackage(playServices);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter.onActivityCreated(activity, null);
        presenter.attachView(ViewRecorder.record(ShellView.class, recorder),
                PlayerPresenter.Companion.createStreamBundle(PROTECTED_FILM, false, true, 0L));
        await(() -> recorder.last("initActivityComponent") != null);
        assertEquals(true, recorder.last("setOfflineVisible")[0]);
        presenter.getPendingBundle();
        presenter.getPendingBundle();

        CastContext.getSharedInstance(activity).getSessionManager().startSessionForTest("Living room", null);
        await(() -> recorder.last("showRetry") != null);
        MediaInfo media = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession()
                .getRemoteMediaClient().getCurrentItem().getMedia();
        JSONObject stream = new JSONObject(media.getContentId());
        assertEquals(api.server.url() + "/media/1001/dash.mpd", stream.getString("url"));
        assertEquals("content-1001", stream.getString("assetId"));
        assertEquals("application/json", media.getContentType());
    }
}
