/*
 * Searches local Realm data for cast, series and content matching a query. It shows the collected
 * cards in the browse view and sends analytics for queries, results and taps. A tapped result
 * becomes navigation arguments chosen by its type code. Each search concatenates four queries:
 * popular cast, then series, then content, then the remaining cast. Each query is capped at twenty
 * items and runs on subscribeScheduler with objects detached from Realm. Outside allowed
 * countries, series and cast whose first linked content is in industry 3 are dropped, and only
 * content in industry 1 is kept.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnDownloadProgressListener;
import com.zenletor.core.ui.cards.SearchCardData;
import com.zenletor.core.ui.browse.BrowsePresenter;
import com.zenletor.core.ui.browse.BrowseView;
import com.zenletor.db.Cast;
import com.zenletor.db.Content;
import com.zenletor.db.Series;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.Location;
import com.zenletor.logic.locator.CountryUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<BrowseView> implements CardHandlerProvider, OnDownloadProgressListener, BrowsePresenter {

    private final AnalyticsTracker analytics;
    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private final RealmProvider realmProvider;
    private final Application application;
    private final LocationSource locationProvider;
    private final AppConfigStore freeMovieProvider;
    private final ContentHandler contentRepository;

    /**
     * Set from the launch bundle in attachView and returned by hasNextPage; false when no bundle
     * or no flag was given.
     */
    private boolean openedFromShortcut = false;

    public SearchPresenter(Scheduler subscribeScheduler, Scheduler observeScheduler, RealmProvider realmProvider, AnalyticsTracker analyticsTracker, Application application, LocationSource locationProvider, AppConfigStore freeMovieProvider, ContentHandler contentRepository) {
        this.analytics = analyticsTracker;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.realmProvider = realmProvider;
        this.application = application;

        this.locationProvider = locationProvider;
        this.freeMovieProvider = freeMovieProvider;

        this.contentRepository = contentRepository;
    }

    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    @Override
    public void attachView(BrowseView view, Bundle args) {
        // The base attach runs before the screen view is tracked, so anything the base does
        // happens first.
        super.attachView(view, args);
        analytics.trackScreenView("Search");
        if (args != null) {
            // A missing key yields false. A bundle built by createQueryArguments therefore leaves
            // the flag off.
            openedFromShortcut = args.getBoolean("open_with_app_search_shortcut", false);
            String query = args.getString("query_extra", null);
            // A query delivered through createQueryArguments is passed to view.showError. An empty
            // query was never put in the bundle, so nothing is shown for it.
            if (query != null) {
                view.showError(query);
            }
        }
    }

    @Override
    public void onQueryChanged(final String query) {
        // A null or empty query refreshes the adapter instead of searching; for example, clearing
        // the box to "" triggers refresh.
        if (TextUtils.isEmpty(query)) {
            adapter.refresh();
        } else {
            search(query);
        }
    }

    private void search(final String query) {
        // The reported limit of 20 is the per-query cap in queryRealm. The four concatenated
        // sources can still produce up to 80 cards in total.
        analytics.trackEvent("search.query", "search", new EventProperties().put("query", query).put("limit", 20));
        // concatWith subscribes each source only after the previous one completes, so cards arrive
        // in a fixed order. A new Observer with its own results list is created for each search,
        // and each search calls showCards once when it completes.
        searchCast(query, true).concatWith(searchSeries(query)).concatWith(searchContent(query)).concatWith(searchCast(query, false)).subscribe(new Observer<SearchCardData>() {
            private List<SearchCardData> results = new ArrayList<>();

            @Override
            public void onNext(SearchCardData data) {
                addResult(data);
            }

            @Override
            public void onComplete() {
                // The logged query is read back from the first card's subtitle. Series and cast
                // cards set it to the query, while content cards carry whatever
                // fromContentWithQuery sets. No results event is sent when nothing matched.
                if (results.size() > 0) {
                    analytics.trackEvent("search.results", "search", new EventProperties()
                            .put("query", results.get(0).getSubtitle())
                            .put("results", results.size())
                    );
                }
                // An empty results list is still passed to showCards when nothing matched.
                if (adapter != null) {
                    adapter.showCards(results, SearchPresenter.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the stack trace is printed; showCards is not called, so cards gathered
                // before the failure are not shown.
                e.printStackTrace();
            }

            public void addResult(SearchCardData data) {
                // The free movie is fetched again for each card. Any card whose id equals its
                // contentId is left out, whichever source produced the card, and a null result
                // keeps every card.
                FreeMovieData freeMovie = freeMovieProvider.getFreeMovieData();
                if (freeMovie != null && freeMovie.contentId == data.getId()) {
                    AppLog.debug("Not adding free movie to search");
                } else {
                    results.add(data);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    private Observable<SearchCardData> searchSeries(final String query) {
        return queryRealm(new Function<Realm, RealmResults<Series>>() {
            @Override
            public RealmResults<Series> apply(Realm realm) throws Exception {
                return queryRealmSeries(realm);
            }

            // Matches series whose title contains the whole query, or whose title contains every
            // whitespace-separated word. For example, "dark night" matches "Night of the Dark"
            // through the word group, because conditions inside the group are ANDed.
            public RealmResults<Series> queryRealmSeries(Realm realm) {
                RealmQuery<Series> seriesQuery = realm.where(Series.class)
                        .contains("title", query, Case.INSENSITIVE);

                String[] parts = query.split("\\s+");

                seriesQuery.or().beginGroup();
                for (String part : parts) {
                    seriesQuery.contains("title", part, Case.INSENSITIVE);
                }
                seriesQuery.endGroup();

                RealmResults<Series> seriesRealmResults = seriesQuery.findAll();

                // Series whose content belongs to industry 3 are hidden outside allowed countries
                ArrayList<Long> seriesIdsToRemove = new ArrayList<>();
                // Only the first Content linked to the series is checked; if that content lists
                // industry 3, the series id is marked for removal.
                for (Series series : seriesRealmResults) {
                    // A series with no Content is kept.
                    Content firstContent = realm.where(Content.class).equalTo("season.series.id", series.getId()).findFirst();
                    if (firstContent != null && firstContent.getIndustries().where().equalTo("id", 3).count() > 0) {
                        seriesIdsToRemove.add(series.getId());
                    }
                }
                // In allowed countries the marked ids are ignored and every match is kept.
                if (!isInAllowedCountry()) {
                    // Each marked id adds a notEqualTo to a query over the current results, so the
                    // filter runs as one Realm query; with no marked ids it returns the same
                    // matches.
                    RealmQuery<Series> seriesQueries = seriesRealmResults.where();
                    for (Long seriesId : seriesIdsToRemove) {
                        seriesQueries = seriesQueries.notEqualTo("id", seriesId);
                    }

                    seriesRealmResults = seriesQueries.findAll();
                }

                return seriesRealmResults;
            }
        }, new Function<Series, SearchCardData>() {
            @Override
            public SearchCardData apply(Series series) throws Exception {
                return toCard(series);
            }

            // Series cards always get industry 1 and media type 5, the code that onProgressChanged
            // opens as an entire series.
            public SearchCardData toCard(Series series) {
                SearchCardData data = new SearchCardData();
                data.setSubtitle(query);
                data.setId(series.getId());
                data.setTitle(series.getTitle());
                data.setIndustryId(1);
                data.setMediaType(5);
                return data;
            }
        });
    }

    private Observable<SearchCardData> searchContent(final String query) {
        return queryRealm(new Function<Realm, RealmResults<Content>>() {
            @Override
            public RealmResults<Content> apply(Realm realm) throws Exception {
                return queryRealmContent(realm);
            }

            public RealmResults<Content> queryRealmContent(Realm realm) {
                // The active filter is ANDed with the whole group of title, genre, industry and
                // split title matches.
                RealmQuery<Content> contentQuery = realm.where(Content.class)
                        .equalTo("active", true)
                        .beginGroup()
                        .contains("title", query, Case.INSENSITIVE)
                        .or().contains("genres.title", query, Case.INSENSITIVE)
                        .or().contains("industries.title", query, Case.INSENSITIVE);


                // The word group is built like the one in searchSeries, but it is closed inside
                // the outer group so the active filter applies to it as well.
                String[] parts = query.split("\\s+");

                contentQuery.or().beginGroup();
                for (String part : parts) {
                    contentQuery.contains("title", part, Case.INSENSITIVE);
                }
                contentQuery.endGroup();
                contentQuery.endGroup();

                RealmResults<Content> contentRealmResults = contentQuery.findAll();

                // Outside allowed countries, content is kept only if any of its industries has id
                // 1.
                if (!isInAllowedCountry()) {
                    contentRealmResults = contentRealmResults.where().equalTo("industries.id", 1).findAll();
                }

                return contentRealmResults;
            }
        }, new Function<Content, SearchCardData>() {
            @Override
            public SearchCardData apply(Content content) throws Exception {
                return toCard(content);
            }

            public SearchCardData toCard(Content content) {
                // Card building for content is delegated to SearchCardData, with the query passed
                // along.
                return SearchCardData.Companion.fromContentWithQuery(content, query);
            }
        });

    }

    private Observable<SearchCardData> searchCast(final String query, final boolean populars) {
        return queryRealm(new Function<Realm, RealmResults<Cast>>() {
            @Override
            public RealmResults<Cast> apply(Realm realm) throws Exception {
                return queryRealmCast(realm);
            }

            // Matches when the first or last name contains the whole query, or when the first word
            // is in the first name and the second word is in the last name. For example, "tom han"
            // matches Tom Hanks through the second group.
            public RealmResults<Cast> queryRealmCast(Realm realm) {
                RealmQuery<Cast> castQuery = realm.where(Cast.class)
                        .beginGroup()
                        .contains("firstName", query, Case.INSENSITIVE)
                        .or()
                        .contains("lastName", query, Case.INSENSITIVE);

                String[] queryParts = query.split("\\s+");
                castQuery.or().beginGroup()
                        .contains("firstName", queryParts[0], Case.INSENSITIVE)
                        .contains("lastName", queryParts.length > 1 ? queryParts[1] : "", Case.INSENSITIVE)
                        .endGroup();

                castQuery.endGroup();
                // The popular value splits cast between the two passes: above zero in the first
                // pass and zero or below in the last. This places popular people ahead of series
                // and content in the combined list.
                if (populars) {
                    castQuery.greaterThan("popular", 0);
                } else {
                    castQuery.lessThanOrEqualTo("popular", 0);
                }
                RealmResults<Cast> castRealmResults = castQuery.findAll();

                // Cast whose content belongs to industry 3 is hidden outside allowed countries
                ArrayList<Long> castIdsToRemove = new ArrayList<>();
                // As with series, only the first Content linked to each cast member is checked for
                // industry 3.
                for (Cast cast : castRealmResults) {
                    Content firstContent = realm.where(Content.class).equalTo("cast.id", cast.getId()).findFirst();
                    if (firstContent != null && firstContent.getIndustries().where().equalTo("id", 3).count() > 0) {
                        castIdsToRemove.add(cast.getId());
                    }
                }

                if (!isInAllowedCountry()) {
                    RealmQuery<Cast> castQueries = castRealmResults.where();
                    for (Long castId : castIdsToRemove) {
                        castQueries = castQueries.notEqualTo("id", castId);
                    }
                    castRealmResults = castQueries.findAll();
                }

                return castRealmResults;
            }
        }, new Function<Cast, SearchCardData>() {
            @Override
            public SearchCardData apply(Cast cast) throws Exception {
                return toCard(cast);
            }

            public SearchCardData toCard(Cast cast) {
                SearchCardData data = new SearchCardData();
                data.setSubtitle(query);
                data.setId(cast.getId());
                data.setTitle(cast.getFirstName() + " " + cast.getLastName());
                data.setIndustryId(1);
                // Actors get media type 3 unless their gender is "female", which gives 4; every
                // other role type gets 4. getRoleType must return non-null here, or the call
                // throws.
                if (cast.getRoleType().equals("actor")) {
                    if (cast.getGender() != null && cast.getGender().equals("female")) {
                        data.setMediaType(4);
                    } else {
                        data.setMediaType(3);
                    }
                } else {
                    data.setMediaType(4);
                }
                return data;
            }
        });
    }

    /**
     * Wraps one Realm query as a cold Observable. Each subscription opens a Realm from
     * realmProvider and runs the query. It emits at most the first 20 results, copied out of Realm
     * and mapped, and closes the Realm before completing. Emissions are delivered on
     * observeScheduler.
     */
    private <T extends RealmObject, T2> Observable<T2> queryRealm(final Function<Realm, RealmResults<T>> realmQuery, final Function<T, T2> mapper) {
        return Observable.create(new ObservableOnSubscribe<T2>() {
            @Override
            public void subscribe(ObservableEmitter<T2> e) {
                Realm realm = null;
                try {
                    realm = realmProvider.getRealm();

                    RealmResults<T> realmResults = realmQuery.apply(realm);

                    // For example, 35 matches emit 20 cards, 7 matches emit 7, and no matches emit
                    // nothing before onComplete.
                    for (int i = 0; i < Math.min(20, realmResults.size()); i++) {
                        T obj = realm.copyFromRealm(realmResults.get(i));
                        e.onNext(mapper.apply(obj));
                    }
                    // The Realm is closed on the same subscribeScheduler thread that opened it, as
                    // Realm instances are bound to their thread. Copies made with copyFromRealm
                    // stay usable after closing.
                    realm.close();
                    e.onComplete();
                } catch (Exception error) {
                    // Any query or mapping error ends the stream with onError. The realm is
                    // closed on this path too.
                    if (realm != null && !realm.isClosed()) {
                        realm.close();
                    }
                    e.onError(error);
                }
            }
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler);
    }

    @Override
    public void onProgressChanged(int position, int type, long id) {
        // Type codes map to screens: 1 opens movie details, 3 and 4 open actor details, 2 opens a
        // series from a content lookup, and 5 opens the whole series. Any other value is ignored,
        // and no analytics event is sent.
        if (type == 1) {
            analytics.trackEvent("search.tap_result", "search", new EventProperties().put("type", "movie").put("content_id", id));
            adapter.initialize(MovieDetailsPresenter.Companion.createArguments(id));
        } else if (type == 3 || type == 4) {
            analytics.trackEvent("search.tap_result", "search", new EventProperties().put("type", "actor").put("actor_id", id));
            adapter.saveState(ActorDetailsPresenter.createArguments(id));
        } else if (type == 2) {
            analytics.trackEvent("search.tap_result", "search", new EventProperties().put("type", "series").put("series_id", id));
            // For type 2 the id is looked up as Content. If the content has a season, its id is
            // added to the arguments; otherwise only the content id is passed.
            Content content = contentRepository.getContent(id);
            if (content != null && content.getSeason() != null) {
                adapter.restoreState(SeriesDetailPresenter.createContentArgs(id, content.getSeason().getId()));
            } else {
                adapter.restoreState(SeriesDetailPresenter.createContentArgs(id));
            }
        } else if (type == 5) {
            analytics.trackEvent("search.tap_result", "search", new EventProperties().put("type", "entire_series").put("series_id", id));
            adapter.restoreState(SeriesDetailPresenter.createSeriesArgs(id));
        }
    }

    private boolean isInAllowedCountry() {
        // getLastLocation must return a non-null location, since its iso field is read directly.
        // This runs inside each Realm query, on subscribeScheduler.
        Location location = locationProvider.getLastLocation();
        return CountryUtils.isProductionCountry(application, location.iso);
    }


    /**
     * Pairs with attachView, which reads this flag back into openedFromShortcut.
     */
    public static Bundle createShortcutArguments(boolean openWithAppSearchShortcut) {
        Bundle args = new Bundle();
        args.putBoolean("open_with_app_search_shortcut", openWithAppSearchShortcut);
        return args;
    }

    /**
     * Returns the shortcut flag captured in attachView rather than any paging state.
     */
    @Override
    public boolean hasNextPage() {
        return openedFromShortcut;
    }

    /**
     * A null or empty query leaves the key out, so attachView shows nothing for it.
     */
    public static Bundle createQueryArguments(String query) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            args.putString("query_extra", query);
        }
        return args;
    }

    /**
     * Returns this presenter itself; getCardHandler hands out the same object.
     */
    public OnDownloadProgressListener asCardHandler() {
        return this;
    }
}
