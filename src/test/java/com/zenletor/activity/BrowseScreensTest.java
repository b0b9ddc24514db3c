package com.zenletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.db.Content;
import com.zenletor.db.ContentList;
import com.zenletor.db.ContentMapper;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.FilterBody;
import com.zenletor.entity.FilterObject;
import com.zenletor.entity.FilterParams;
import com.zenletor.entity.content.TContent;
import com.zenletor.entity.content.TContentList;
import com.zenletor.logic.TokenStore;
import com.zenletor.logic.api.DeltaApi;
import com.zenletor.logic.di.AppGraph;
import com.zenletor.logic.di.AuthInterceptorFactory;
import com.zenletor.logic.di.SyncServiceFactory;
import com.zenletor.logic.di.ChuckInterceptorFactory;
import com.zenletor.logic.di.GsonConverterProvider;
import com.zenletor.logic.di.NetworkModule;
import com.zenletor.logic.di.OkHttpClientFactory;
import com.zenletor.logic.di.RetrofitSyncFactory;
import com.zenletor.logic.presenters.ActorDetailsPresenter;
import com.zenletor.logic.presenters.CollectionPresenter;
import com.zenletor.plus.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing the catalogue: search, a collection's screen, an actor's screen, the title cards they
 * show and the weekly free movie prompt, over the server stand-in's catalogue (a tall screen, so
 * every card is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BrowseScreensTest extends AppWithServer {

    /** The server's titles and collections, stored through the app's graph. */
    @Before
    public void catalogue() {
        DownloadGraph.workManagerOfThisApplication();
        AppGraph app = IrokoApplication.getSharedInstance().getAppComponent();
        NetworkModule module = new NetworkModule();
        DeltaApi delta = SyncServiceFactory.provideSyncService(module,
                RetrofitSyncFactory.provideSyncRetrofit(module,
                        OkHttpClientFactory.provideOkHttpClient(module,
                                AuthInterceptorFactory.provideAuthInterceptor(module, new TokenStore(app.sharedPreferences()), app.application()),
                                ChuckInterceptorFactory.provideChuckInterceptor(module, app.application())),
                        GsonConverterProvider.provideGsonConverterFactory(module, app.gson()), app.buildInfo()));
        List<Content> contents = new ArrayList<>();
        for (TContent item : delta.getDelta(0, 0L, 50, 0, false, 1, "English").blockingFirst().data) {
            contents.add(ContentMapper.toContent(item));
        }
        app.sessionStore().saveNewContents(contents);
        FilterBody filter = new FilterBody();
        filter.filters = new FilterObject();
        filter.filters.lists = new FilterParams();
        filter.filters.lists.limit = 50;
        List<ContentList> lists = new ArrayList<>();
        for (TContentList item : delta.getDeltaLists(filter).blockingFirst().lists.data) {
            lists.add(ContentMapper.toContentList(item));
        }
        Realm realm = app.cacheStore().getRealm();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(lists));
        realm.close();
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** The view showing the text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** How far the title's text, all its lines, reaches below the bottom of the title card it is in. */
    private static int textBelowCard(TextView title) {
        int bottom = title.getTop() + title.getTotalPaddingTop() + title.getLayout().getHeight();
        View parent = (View) title.getParent();
        for (; parent.getId() != R.id.movie_card; parent = (View) parent.getParent()) {
            bottom += parent.getTop();
        }
        return bottom - parent.getHeight();
    }

    /** Taps the card showing the text and gives the screen it opens. */
    private static Intent tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aSearchFindsATitleOfTheCatalogue() throws Exception {
        Activity search = open(SearchActivity.class, new Intent());

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("wedding");
        DownloadGraph.await(() -> shows(search, "The Wedding Party"));

        assertFalse(shows(search, "Le Marché"));
    }

    /** An episode whose season the catalogue lacks is found under its own title. */
    @Test
    public void aSearchFindsAnEpisodeWithoutASeasonUnderItsOwnTitle() throws Exception {
        Realm realm = IrokoApplication.getSharedInstance().getAppComponent().cacheStore().getRealm();
        Content episode = realm.copyFromRealm(realm.where(Content.class).equalTo("id", 1201L).findFirst());
        episode.setSeason(null);
        // a Nollywood title, which the search keeps outside the production countries
        episode.setIndustries(realm.copyFromRealm(realm.where(Content.class).equalTo("id", 1001L).findFirst()).getIndustries());
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(episode));
        realm.close();
        Activity search = open(SearchActivity.class, new Intent());

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("owners");
        DownloadGraph.await(() -> shows(search, "New Owners"));
    }

    @Test
    public void aCollectionsScreenListsItsTitles() throws Exception {
        Activity collection = open(CollectionsDetailActivity.class,
                new Intent().putExtras(CollectionPresenter.ArgsFactory.buildArgs(601)));

        assertTrue(shows(collection, "Weekend Movies"));
        assertTrue(shows(collection, "The Wedding Party"));
        assertTrue(shows(collection, "Le Marché"));
        assertFalse(shows(collection, "New Owners"));
    }

    /** The filmography first, the biography in the other tab. */
    @Test
    public void anActorsScreenListsTheActorsTitles() throws Exception {
        Activity actor = open(ActorDetailsActivity.class, new Intent().putExtras(ActorDetailsPresenter.createArguments(501)));

        assertTrue(shows(actor, "Chidi Okafor"));
        assertTrue(shows(actor, "The Wedding Party"));
        assertTrue(shows(actor, "Opening Night"));
        assertFalse(shows(actor, "Le Marché"));
        // the title row of a 16:9 card lies inside the card, under its cover
        assertTrue(textBelowCard((TextView) find(actor.getWindow().getDecorView(), "The Wedding Party")) <= 0);

        ((TabLayout) actor.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertTrue(shows(actor, "Stage and screen actor."));
        assertFalse(shows(actor, "The Wedding Party"));
    }

    /** A film opens the movie details, an episode the series screen. */
    @Test
    public void tappingATitleCardOpensItsDetails() throws Exception {
        Activity search = open(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("wedding");
        DownloadGraph.await(() -> shows(search, "The Wedding Party"));
        Intent film = tap(search, "The Wedding Party");
        assertEquals(MovieDetailsActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(1001, film.getLongExtra("EXTRA_CONTENT_ID", -1));

        Activity collection = open(CollectionsDetailActivity.class,
                new Intent().putExtras(CollectionPresenter.ArgsFactory.buildArgs(601)));
        assertEquals(1002, tap(collection, "Le Marché").getLongExtra("EXTRA_CONTENT_ID", -1));

        Activity actor = open(ActorDetailsActivity.class, new Intent().putExtras(ActorDetailsPresenter.createArguments(501)));
        Intent episode = tap(actor, "Opening Night");
        assertEquals(SeriesActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals(1101, episode.getLongExtra("EXTRA_CONTENT_ID", -1));
    }

    /** A user with no subscription is offered the week's free film, which opens its details. */
    @Test
    public void homeOffersTheFreeMovieToAnUnsubscribedUser() throws Exception {
        signIn("bisi@example.com", "ibadan-2020");
        FragmentActivity home = (FragmentActivity) open(HomeActivity.class, new Intent());

        DownloadGraph.await(() -> home.getSupportFragmentManager().findFragmentByTag("com.zenletor.FreeMovieFragment") != null);
        View prompt = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("com.zenletor.FreeMovieFragment"))
                .getDialog().getWindow().getDecorView();
        assertTrue(find(prompt, "Watch Le Marché for free this week") != null);
        prompt.findViewById(R.id.download_button).performClick();

        Intent film = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(1002, film.getLongExtra("EXTRA_CONTENT_ID", -1));
    }
}
