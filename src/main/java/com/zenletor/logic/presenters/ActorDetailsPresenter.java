/*
 * Shows an actor's details screen: it looks up a Cast entity by id in a Realm and reports
 * analytics. It then fills a header card and either the filmography or the biography tab, and
 * routes taps on listed content to film or episode screens. The Realm handle is static, so all
 * instances share it, and ensureRealm reopens it on activity creation and on view attach when it
 * is missing or closed. attachView needs a non-null bundle shaped like the one createArguments
 * builds, because the actor id is read from it before loadActor runs. The selected tab survives
 * recreation under the "current_tab" key, and the cast session is set up on attach and released on
 * destroy.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.cast.ConnectChangeListener;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadProgress;
import com.zenletor.core.ui.cards.OnConfirmCancelListener;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.core.ui.screens.ContentPresenter;
import com.zenletor.core.ui.screens.ContentView;
import com.zenletor.db.Cast;
import com.zenletor.db.Content;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.support.ImageUrlBuilder;

import androidx.fragment.app.FragmentActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

public class ActorDetailsPresenter extends BasePresenter<ContentView>
        implements ContentPresenter, OnConfirmCancelListener, CardHandlerProvider, OnContentClickListener {
    /**
     * Hands out the presenter itself, through asCardHandler, as the listener for taps on content
     * cards.
     */
    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    /**
     * Static, so every instance of this presenter uses the same handle; whichever instance opens
     * it first, the others reuse it until it is closed.
     */
    private static Realm realm;

    private final RealmProvider realmProvider;
    private final AnalyticsTracker analytics;
    private final Application application;
    private final AppConfigStore sessionStore;
    private final ContentDownloadManager downloadManager;
    private final ImageUrlBuilder imageUrlBuilder;

    /**
     * Fully qualified because the entity Cast imported from com.zenletor.db has the same simple
     * name.
     */
    private com.zenletor.cast.Cast castSession;
    private Cast cast;
    private long actorId;
    /**
     * 0 selects the filmography tab and 1 the biography. showFilmography and showBio set it,
     * loadActor reads it to choose which one to show, and the header receives it as selectedIndex.
     */
    private int currentTab = 0;

    /**
     * Parameters are stored by their types: the AppConfigStore becomes sessionStore, the
     * ContentDownloadManager becomes downloadManager and the ImageUrlBuilder becomes
     * imageUrlBuilder.
     */
    public ActorDetailsPresenter(RealmProvider realmProvider, AnalyticsTracker analytics, Application application, AppConfigStore id, ContentDownloadManager navigator, ImageUrlBuilder dataRepository) {
        this.realmProvider = realmProvider;
        this.analytics = analytics;
        this.application = application;
        this.sessionStore = id;
        this.downloadManager = navigator;
        this.imageUrlBuilder = dataRepository;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        ensureRealm();
        analytics.trackScreenView("ActorDetails");
        // The tab is restored only on recreation; on a first launch it stays 0, so the filmography
        // shows.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_tab", 0);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // The listener is removed before the reference is dropped, so the session stops calling
        // back into this presenter once its activity is gone.
        if (castSession != null) {
            castSession.removeConnectChangeListener(connectListener);
            castSession = null;
        }
    }

    @Override
    public void attachView(ContentView adapter, Bundle savedInstanceState) {
        super.attachView(adapter, savedInstanceState);
        // The Realm must be open before loadActor queries it below.
        ensureRealm();
        setupChromecast();
        // A bundle without this key yields 0 from Bundle.getLong, and that 0 is then looked up as
        // the actor id.
        actorId = savedInstanceState.getLong(KEY_ACTOR_ID);
        loadActor();
    }

    /**
     * Builds the cast session at most once, guarded by the null check. It needs the service to be
     * available on the device and the "chromecast" region check to pass; otherwise the offline
     * toggle is hidden. Any exception during setup is logged and swallowed, so the screen still
     * loads.
     */
    private void setupChromecast() {
        if (castSession == null) {
            try {
                boolean available = com.zenletor.cast.Cast.Service.isAvailableOnDevice(application);
                boolean allowed = sessionStore.isRegionAllowed("chromecast");
                if (available && allowed) {
                    if (activity != null) {
                        // If the activity is not a FragmentActivity, the cast throws
                        // ClassCastException, which the catch below logs.
                        castSession = new com.zenletor.cast.Cast((FragmentActivity) activity, downloadManager);
                        if (adapter != null) {
                            adapter.hideOfflineView();
                            adapter.setOfflineVisible(true);
                        }
                        castSession.addConnectChangeListener(connectListener);
                    }
                } else {
                    if (adapter != null) {
                        adapter.setOfflineVisible(false);
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e);
            }
        }
    }

    /**
     * Only discovery changes matter here: the offline toggle is shown exactly while a device is
     * reported available; connect and disconnect are ignored.
     */
    private final ConnectChangeListener connectListener = new ConnectChangeListener() {
        @Override
        public void onConnected(String name) {
        }

        @Override
        public void onDisconnected(String name) {
        }

        @Override
        public void onDiscovery(boolean available) {
            if (adapter != null) {
                adapter.setOfflineVisible(available);
            }
        }
    };

    private void loadActor() {
        // findFirst returns null when no actor has this id, and then nothing is tracked or shown.
        this.cast = realm.where(Cast.class).equalTo("id", actorId).findFirst();

        if (cast != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("actor_id", cast.getId());
            params.put("name", cast.getFirstName() + " " + cast.getLastName());
            // Two events are sent: one with the id and full name in a map, and one through
            // EventProperties carrying only the id.
            analytics.trackEventWithProperties("Actor Viewed", params);
            analytics.trackEvent("actors.view", "view", new EventProperties().put("actor_id", cast.getId()));

            // The header total depends on gender: "female" gives 4, while "male", any other value
            // or null gives 3. The header then shows progress 1 of that total.
            int max = cast.getGender() != null && cast.getGender().equals("female") ? 4 : 3;

            String imageUrl = imageUrlBuilder.build("https://img.media.example/actor/%d/%s/profile.jpg", cast.getId(), 0L, false);
            String name = cast.getFirstName() + " " + cast.getLastName();
            if (adapter != null) {
                // The flag is true only for the exact string "male"; null or any other value gives
                // false.
                adapter.showDownloadInfo(imageUrl, name, "male".equals(cast.getGender()));
                showProfileCard(name, 1, max);
            }
            // The restored or default tab decides which list fills the screen after the header.
            if (currentTab == 0) {
                showFilmography();
            } else {
                showBio();
            }
        }
    }

    /**
     * Packs the name, progress, total and current tab into a DownloadProgress header. The view
     * receives this::asCardListener, so confirm and cancel on the header come back to onConfirm
     * and onCancel.
     */
    private void showProfileCard(String name, int current, int max) {
        DownloadProgress header = new DownloadProgress();
        header.name = name;
        header.progress = current;
        header.total = max;
        header.selectedIndex = currentTab;

        if (adapter != null) {
            adapter.showHeader(header, this::asCardListener);
        }
    }

    private void showFilmography() {
        currentTab = 0;
        // Matches every Content whose cast link has this actor's id. The subList from 0 to size
        // hands the view all results as a plain List.
        RealmResults<Content> contentRealmResults = realm.where(Content.class)
                .equalTo("cast.id", actorId)
                .findAll();
        if (adapter != null) {
            adapter.showRelatedContent(contentRealmResults.subList(0, contentRealmResults.size()), this);
        }
    }

    /**
     * Reads the bio from the cast loaded by loadActor.
     */
    private void showBio() {
        currentTab = 1;
        if (adapter != null) {
            adapter.showTitle(cast.getBio());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Stored so that onActivityCreated can restore the same tab after recreation.
        outState.putInt("current_tab", currentTab);
        super.onActivitySaveInstanceState(activity, outState);
    }

    private static final String KEY_ACTOR_ID = "actor_id";

    /**
     * Builds the bundle that attachView reads the actor id from; capacity 1 because it holds that
     * single value.
     */
    public static Bundle createArguments(long actorId) {
        Bundle args = new Bundle(1);
        args.putLong(KEY_ACTOR_ID, actorId);
        return args;
    }

    /**
     * Header confirm switches to the filmography; header cancel, below, switches to the biography.
     */
    @Override
    public void onConfirm() {
        showFilmography();
    }

    @Override
    public void onCancel() {
        showBio();
    }

    @Override
    public void onContentClicked(Content content) {
        // Types compare without case: "film" opens through restoreContent with movie arguments,
        // and "tv_episode" through saveContent with series arguments. Any other type, or null
        // content, does nothing.
        if (adapter != null && content != null) {
            String type = content.getContentType();
            if ("film".equalsIgnoreCase(type)) {
                adapter.restoreContent(MovieDetailsPresenter.createArguments(content.getId()));

            } else if ("tv_episode".equalsIgnoreCase(type)) {
                adapter.saveContent(SeriesDetailPresenter.createContentArgs(content.getId()));
            }
        }
    }

    private void ensureRealm() {
        // Reopen the realm when it is missing or closed.
        if (realm == null || realm.isClosed()) {
            // The provider's Realm replaces the static handle, so every instance now uses it.
            realm = realmProvider.getRealm();
        }
    }

    /**
     * Return the representing presenter instance in this case its self reference
     */
    private OnConfirmCancelListener asCardListener() {
        return this;
    }

    /**
     * Return the representing presenter instance in this case its self reference
     */
    public OnContentClickListener asCardHandler() {
        return this;
    }
}
