package com.zenletor.logic.presenters;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zenletor.core.model.DialogData;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.playback.PlaybackError;
import com.zenletor.logic.playback.PlaybackHandler;
import com.zenletor.logic.playback.PlaybackListener;
import com.zenletor.logic.playback.ScreenType;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A play request over the server stand-in: the subscription decides between the player and the
 * subscription prompt, and an offline play needs its download.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackLauncherTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static final long PROTECTED_FILM = 1001;
    private static final long FREE_MOVIE = 1002;      // the config's free movie

    private final List<Object> told = new ArrayList<>();
    private PlaybackLauncher launcher;

    /** The screens' intents, marked with what they open (the app's factory is ApplicationIntentFactory). */
    private final IntentFactory intents = new IntentFactory() {
        @Override public Intent createIntent(Context context, long contentId, Intent returnIntent) {
            return new Intent("verify").putExtra("next", returnIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override public Intent createIntentWithFlags(Context context, long contentId, boolean fromReminder, boolean streaming, long position) {
            return new Intent("player").putExtra("id", contentId).putExtra("streaming", streaming).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override public Intent createIntentFor(Context activity, Intent returnIntent) {
            return new Intent("subscribe").putExtra("next", returnIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    };

    private final PlaybackListener listener = new PlaybackListener() {
        @Override public void notifyError(long contentId, PlaybackError error) { told.add(error); }
        @Override public void notifyDialogData(long contentId, DialogData dialogData) { told.add(dialogData.getType()); }
        @Override public void notifyScreenType(long contentId, ScreenType screenType) { told.add(screenType); }
    };

    @Before
    public void setUp() {
        DownloadGraph graph = new DownloadGraph(api);
        graph.syncCatalogue();
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, Schedulers.trampoline(),
                Schedulers.trampoline(), api.application, api.preferences);
        launcher = new PlaybackLauncher(graph.manager, graph.drm, api.application, subscriptions, Schedulers.trampoline(),
                Schedulers.trampoline(), graph.analytics, graph.contents, graph.config, api.mainApi, graph.session, intents);
    }

    private Intent play(boolean streaming) throws Exception {
        return play(PROTECTED_FILM, streaming);
    }

    private Intent play(long contentId, boolean streaming) throws Exception {
        PlaybackHandler request = new PlaybackHandler(contentId);
        request.setContext(api.application);
        if (streaming) {
            launcher.startPlaybackWithNetworkCheck(request, listener);
        } else {
            launcher.startPlayback(request, listener);
        }
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(api.application).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty() || !told.isEmpty();
        });
        return started.isEmpty() ? null : started.get(0);
    }

    @Test
    public void subscriberStreamOpensThePlayer() throws Exception {
        api.signIn("ada@example.com", "lagos-2019");
        Intent player = play(true);
        assertEquals("player", player.getAction());
        assertEquals(PROTECTED_FILM, player.getLongExtra("id", -1));
        assertEquals(true, player.getBooleanExtra("streaming", false));
        assertEquals(ScreenType.MOBILE, told.get(0));
    }

    @Test
    public void withoutSubscriptionOnlyTheFreeMoviePlaysAndAnOfflinePlayNeedsItsDownload() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        Intent prompt = play(true);
        assertEquals("subscribe", prompt.getAction());
        assertEquals("player", ((Intent) prompt.getParcelableExtra("next")).getAction());
        assertEquals("player", play(FREE_MOVIE, true).getAction());
        told.clear();

        api.signIn("ada@example.com", "lagos-2019");
        assertNull(play(false));
        assertEquals(PlaybackError.CONTENT_DOWNLOAD_NOT_FOUND, told.get(0));
        await(() -> told.size() == 2);
        assertEquals(DialogData.Type.TOAST, told.get(1));
    }
}
