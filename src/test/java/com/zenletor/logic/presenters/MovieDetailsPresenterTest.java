package com.zenletor.logic.presenters;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenletor.core.model.MovieData;
import com.zenletor.core.ui.screens.ContentDownloadView;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.logic.R;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.support.ImageUrlBuilder;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The movie details presenter over the stored catalogue and the real download manager: a title's
 * details, an unknown title, a download refused without a subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static final long FREE_MOVIE = 1002;      // "Le Marché"
    private static final long PROTECTED_FILM = 1001;  // needs a subscription to download

    private MovieDetailsPresenter presenter;
    private final ViewRecorder recorder = new ViewRecorder();

    @Before
    public void setUp() {
        DownloadGraph graph = new DownloadGraph(api);
        graph.syncCatalogue();
        Scheduler io = Schedulers.io();
        PlaybackLauncher launcher = new PlaybackLauncher(graph.manager, graph.drm, api.application, graph.subscriptions, io, io,
                graph.analytics, graph.contents, graph.config, api.mainApi, graph.session, null);
        presenter = new MovieDetailsPresenter(api.mainApi, io, io, graph.manager, graph.subscriptions, api.application,
                graph.analytics, graph.session, graph.config, graph.contents, launcher, new ImageUrlBuilder(api.application));
    }

    @After
    public void tearDown() {
        api.server.releaseMedia();
    }

    private void open(long contentId) {
        presenter.attachView(ViewRecorder.record(ContentDownloadView.class, recorder), MovieDetailsPresenter.createArguments(contentId));
    }

    @Test
    public void detailsShowTheTitleWithItsQualities() {
        open(FREE_MOVIE);

        MovieData movie = (MovieData) recorder.last("showMovie")[0];
        assertEquals(FREE_MOVIE, movie.getId());
        assertEquals("Le Marché", movie.getTitle());
        assertEquals(2, movie.getContentSizeMap().size());
        assertNull(recorder.last("selectQuality"));
    }

    @Test
    public void unknownTitleShowsNotFound() {
        open(99999);

        assertEquals(R.string.error_video_not_found, recorder.last("selectQuality")[0]);
        assertNull(recorder.last("showMovie"));
    }

    @Test
    public void downloadWithoutSubscriptionOpensTheSubscriptionPrompt() throws Exception {
        open(PROTECTED_FILM);

        presenter.selectQualityOption(ContentDownloadQuality.REGULAR);
        await(() -> recorder.last("showDownloadedFile") != null);

        // an inactive subscription leads to the subscription prompt (the view's hideOfflineView), with no message
        assertEquals(1, recorder.calls.stream().filter(c -> c.method.equals("hideOfflineView")).count());
        assertNull(recorder.last("showDownloadedFile")[1]);
    }
}
