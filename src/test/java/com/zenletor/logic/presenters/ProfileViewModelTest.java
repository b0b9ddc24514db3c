package com.zenletor.logic.presenters;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenletor.core.model.DownloadInfoCardDataResults;
import com.zenletor.core.model.DownloadSeriesInfoDataResults;
import com.zenletor.core.ui.cards.DownloadCardState;
import com.zenletor.core.ui.screens.DownloadsView;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.content.ContentDownloadMediaType;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.content.ContentDownloadViewingOption;
import com.zenletor.entity.download.ContentDownloadRequest;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The downloads screen's presenter over the real download manager: the free film downloaded
 * through the server stand-in shows as a card, the viewing option filters, a series screen lists
 * that series only.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static final long FREE_MOVIE = 1002;   // the config's free film, "Le Marché"
    private static final long SERIES = 301;        // "Lagos Nights"

    private DownloadGraph graph;
    private ProfileViewModel presenter;
    private final ViewRecorder recorder = new ViewRecorder();

    @Before
    public void setUp() throws Exception {
        graph = new DownloadGraph(api);
        graph.syncCatalogue();
        Scheduler io = Schedulers.io();
        PlaybackLauncher launcher = new PlaybackLauncher(graph.manager, graph.drm, api.application, graph.subscriptions, io, io,
                graph.analytics, graph.contents, graph.config, api.mainApi, graph.session, null);
        presenter = new ProfileViewModel(graph.manager, graph.realm, io, io, api.application, graph.analytics, graph.drm,
                graph.config, api.preferences, graph.contents, launcher);

        // the free film is for a signed-in user without a subscription
        api.signIn("bisi@example.com", "ibadan-2020");
        List<Object> result = new ArrayList<>();
        graph.manager.enqueueDownload(new ContentDownloadRequest(FREE_MOVIE, ContentDownloadQuality.REGULAR), result::add, result::add);
        await(() -> !result.isEmpty());
    }

    @After
    public void tearDown() {
        api.server.releaseMedia();
    }

    private void open(android.os.Bundle args) throws Exception {
        presenter.attachView(ViewRecorder.record(DownloadsView.class, recorder), args, null);
        presenter.onStart();
        await(() -> recorder.last("showMovieDownloads") != null || recorder.last("showSeriesDownloads") != null);
    }

    private List<DownloadCardState> shownCards() {
        return ((DownloadInfoCardDataResults) recorder.last("showMovieDownloads")[0]).getDownloads();
    }

    @Test
    public void downloadsTabShowsTheDownloadedFilm() throws Exception {
        open(null);

        List<DownloadCardState> cards = shownCards();
        assertEquals(1, cards.size());
        assertEquals(FREE_MOVIE, cards.get(0).getContentId());
        assertEquals("Le Marché", cards.get(0).getTitle());
        assertEquals(ContentDownloadMediaType.FILM, cards.get(0).getMediaType());
        assertEquals(1, recorder.last("setDownloadCount")[0]);
    }

    @Test
    public void viewingOptionFiltersTheCardsAndIsKept() throws Exception {
        open(null);
        recorder.calls.clear();

        presenter.loadViewingOptions(ContentDownloadViewingOption.SERIES_ONLY);
        await(() -> recorder.last("showMovieDownloads") != null);

        assertTrue(shownCards().isEmpty());
        // the count is of all downloads, not of the filtered cards
        assertEquals(1, recorder.last("setDownloadCount")[0]);
        assertEquals(ContentDownloadViewingOption.SERIES_ONLY.getValue(), api.preferences.getInt("downloads_viewing_option", -1));
    }

    @Test
    public void deletingTheSelectionRemovesTheDownloadAndEndsSelection() throws Exception {
        open(null);
        DownloadCardState card = shownCards().get(0);

        presenter.onLongClicked(card);
        assertTrue(presenter.isSelectionMode());
        presenter.confirmDelete(shownCards(), () -> kotlin.Unit.INSTANCE);

        await(() -> recorder.last("removeCard") != null);
        assertEquals(FREE_MOVIE, ((DownloadCardState) recorder.last("removeCard")[0]).getContentId());
        assertEquals(0, recorder.last("setDownloadCount")[0]);
        assertTrue(!presenter.isSelectionMode());
    }

    @Test
    public void seriesScreenListsThatSeriesOnly() throws Exception {
        open(ProfileViewModel.createArguments(SERIES));

        DownloadSeriesInfoDataResults series = (DownloadSeriesInfoDataResults) recorder.last("showSeriesDownloads")[0];
        assertNotNull(series);
        assertEquals(SERIES, series.getSeriesId());
        assertTrue(series.getSeasons().isEmpty());
    }
}
