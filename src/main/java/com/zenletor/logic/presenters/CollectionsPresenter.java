/*
 * Builds the list of content collections shown on a collections screen and reacts to taps on them.
 * loadCollections fetches content lists on the io scheduler and turns each into a CollectionItem
 * with its id, entity count, title, list type and cover image URL. It hands the result to the view
 * on the ui scheduler. At most one load is live at a time, because each new load and each finished
 * one dispose the previous subscription. While started, the presenter listens on the global
 * EventBus and reloads when content lists change.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.CollectionItem;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentIdChangedListener;
import com.zenletor.core.ui.screens.CollectionFragmentPresenter;
import com.zenletor.core.ui.screens.CollectionView;
import com.zenletor.db.ContentList;
import com.zenletor.entity.Location;
import com.zenletor.entity.Token;
import com.zenletor.logic.event.ContentListsUpdatedEvent;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.locator.CountryUtils;
import com.zenletor.logic.support.ImageUrlBuilder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionsPresenter extends FragmentPresenter<CollectionView>
        implements CollectionFragmentPresenter, CardHandlerProvider, OnContentIdChangedListener {
    private final Application application;
    private final LocationSource locationManager;
    private final AnalyticsTracker analyticsManager;
    private final UserSession userManager;
    private final ContentHandler contentHandler;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final ImageUrlBuilder imageUrlProvider;
    /**
     * Holds the current load. It is non-null only while a load is in flight, since both result
     * callbacks clear it.
     */
    private Disposable collectionsDisposable;
    /**
     * Non-null only between onStart and onStop.
     */
    private Disposable eventDisposable;

    /**
     * Hands out this presenter as the listener, so card taps arrive in onContentIdChanged.
     */
    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    /**
     * Asks CountryUtils whether the last known location's iso code is a production country. It
     * reads iso directly, so it needs getLastLocation to return a location. It is called from
     * buildItems, so it runs on the io scheduler.
     */
    private final boolean isContentAvailableInCountry() {
        Location location = this.locationManager.getLastLocation();

        return CountryUtils.isProductionCountry((Context)this.application, location.iso);
    }

    public void attachView(CollectionView fragmentAdapter, Bundle bundle, Bundle bundle1) {
        super.attachView(fragmentAdapter, bundle, bundle1);
        // The show event is tracked on every attach, before the load begins.
        this.analyticsManager.trackStructuredWithDefaults("collection_list.show", "view");
        this.loadCollections();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event subscription is opened in onStart and disposed in onStop, so list-update
        // events cause a reload only while the presenter is started.
        this.eventDisposable = EventBus.instance.observe().subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                onEvent((EventBus.BaseEvent) value);
            }

            public final void onEvent(EventBus.BaseEvent baseEvent) {
                if (baseEvent instanceof ContentListsUpdatedEvent) {
                    // Every ContentListsUpdatedEvent triggers a full reload; other event types are
                    // ignored.
                    CollectionsPresenter.reloadCollections(CollectionsPresenter.this);
                }

            }
        }), (Consumer)ErrorLogger.INSTANCE);
    }

    @Override
    public void onStop() {
        super.onStop();
        Disposable disposable = this.eventDisposable;
        // Disposing and nulling lets onStop run repeatedly without disposing the same
        // subscription twice.
        if (disposable != (Disposable)null) {
            disposable.dispose();
        }

        this.eventDisposable = (Disposable)null;
    }

    private final void loadCollections() {
        // Cancels any load still in flight, so a reload started during a running load keeps only
        // the newest result.
        this.disposeLoad();
        // These three lists have tabs of their own (HomePresenter.createTabArgumentsById), so
        // getContentLists leaves them out of the collections.
        long[] ids = new long[]{234L, 236L, 319L};
        this.collectionsDisposable = Observable.just(ids).subscribeOn(this.ioScheduler).map((Function)(new Function() {
            @Override
            public Object apply(Object value) {
                return buildItems((long[]) value);
            }

            public final List buildItems(final long[] ids) {
                List contentLists = CollectionsPresenter.getContentHandler(CollectionsPresenter.this).getContentLists(ids, ContentHandler.SortOrder.DESCENDING);
                ArrayList items = new ArrayList();
                // Evaluated once per load, before the loop, rather than once per list.
                boolean  isContentAvailable = CollectionsPresenter.isContentAvailable(CollectionsPresenter.this);
                Iterator iterator = contentLists.iterator();

                while(iterator.hasNext()) {
                    ContentList contentList = (ContentList)iterator.next();
                    // The list with id 319 is skipped only when the country check fails; every
                    // other returned list becomes an item.
                    if (!(contentList.getId() == 319L && !isContentAvailable)) {
                        List entityList = contentList.getEntities();
                        if (entityList == null) {
                            // A list without entities is shown with a length of 0.
                            entityList = CollectionsKt.emptyList();
                        }

                        long id = contentList.getId();
                        int length = entityList.size();
                        String title = contentList.getTitle();
                        String displayType = contentList.getListType();
                        // The cover URL comes from the image builder, given a fixed template and
                        // the list id.
                        String imageUrl = CollectionsPresenter.getCdnImageManager(CollectionsPresenter.this).build("https://s-img.media.example/list/%d/%s/cover_images/poster_image_original.jpg", contentList.getId());
                        CollectionItem collectionItem = new CollectionItem(id, length, title, displayType, imageUrl);
                        items.add(collectionItem);
                    }
                }

                return (List)items;
            }
        })).observeOn(this.uiScheduler).subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                handleItems((List) value);
            }

            public final void handleItems(List<CollectionItem> collectionItems) {
                // The view may have been detached by the time results arrive. The items are then
                // dropped, but the disposable is still cleared.
                CollectionView view = (CollectionView)adapter;
                if (view != null) {
                    view.showCollectionItems((List)collectionItems, (CardHandlerProvider) CollectionsPresenter.this);
                }

                // Disposing the finished subscription and nulling the field marks that no load is
                // running.
                CollectionsPresenter.clearLoadDisposable(CollectionsPresenter.this);
            }
        }), (Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                handleError((Throwable) value);
            }

            public final void handleError(Throwable error) {
                // Failures are only logged. The view is not told and keeps whatever it showed
                // before.
                AppLog.warn(error);
                CollectionsPresenter.clearLoadDisposable(CollectionsPresenter.this);
            }
        }));
    }

    public OnContentIdChangedListener asCardHandler() {
        return (OnContentIdChangedListener)this;
    }

    @Override
    public void onContentIdChanged(long contentListId) {
        // Analytics are sent only when a token exists, since the event carries the user id. The
        // navigation check below runs either way.
        Token token = this.userManager.getToken();
        if (token != null) {
            long userId = token.id;
            this.analyticsManager.trackEvent("ui_tap_card_collections", "view", (new EventProperties()).put("content_list_id", contentListId).put("user_id", userId).put("collection_version", "grid"));
        }

        // Only lists that the content handler reports as active are opened; other taps are tracked
        // but go nowhere.
        if (this.contentHandler.isContentListActive(contentListId)) {
            CollectionView view = (CollectionView)this.adapter;
            if (view != null) {
                view.restoreCollection(CollectionPresenter.ArgsFactory.buildArgs(contentListId), contentListId);
            }
        }

    }

    /**
     * Disposes the current load if there is one and always nulls the field, so repeated calls do
     * nothing further.
     */
    private final void disposeLoad() {
        Disposable disposable = this.collectionsDisposable;
        if (disposable != (Disposable)null) {
            disposable.dispose();
        }

        this.collectionsDisposable = (Disposable)null;
    }

    /**
     * These static bridges let the anonymous Function and Consumer classes reach this instance's
     * private members and methods.
     */
    public static final void reloadCollections(CollectionsPresenter $this) {
        $this.loadCollections();
    }

    public static final ContentHandler getContentHandler(CollectionsPresenter $this) {
        return $this.contentHandler;
    }

    public static final boolean isContentAvailable(CollectionsPresenter $this) {
        return $this.isContentAvailableInCountry();
    }

    public static final ImageUrlBuilder getCdnImageManager(CollectionsPresenter $this) {
        return $this.imageUrlProvider;
    }

    public static final void clearLoadDisposable(CollectionsPresenter $this) {
        $this.disposeLoad();
    }

    /**
     * Only stores its arguments; nothing loads until attachView.
     */
    public CollectionsPresenter(Application application, LocationSource locationManager, AnalyticsTracker analyticsManager, UserSession userManager, ContentHandler contentHandler, Scheduler ioScheduler, Scheduler uiScheduler, ImageUrlBuilder imageUrlProvider) {
        super();
        this.application = application;
        this.locationManager = locationManager;
        this.analyticsManager = analyticsManager;
        this.userManager = userManager;
        this.contentHandler = contentHandler;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.imageUrlProvider = imageUrlProvider;
    }
}
