/*
 * Loads the items of one content list, chosen by the "list_id" argument, off the UI thread and
 * appends up to 100 of them to the attached FavoritesView. attachView reads the id and starts a
 * load. onStart subscribes to list-update events and retries if nothing has been shown yet, while
 * onStop cancels both subscriptions. Each load first cancels the one before it and records an
 * analytics event. Clicking a film or episode card tracks the tap and opens details through the
 * view; other content types are only tracked.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.core.ui.screens.FavoritesFragmentPresenter;
import com.zenletor.core.ui.screens.FavoritesView;
import com.zenletor.db.Content;
import com.zenletor.logic.event.ContentListsUpdatedEvent;
import com.zenletor.logic.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.List;

/**
 * Shows content of a selected content list in {@link FavoritesView}
 */
public final class ContentListPresenter extends FragmentPresenter<FavoritesView> implements FavoritesFragmentPresenter, CardHandlerProvider, OnContentClickListener {
    /**
     * The only ContentListArgs instance; it builds the argument Bundle that attachView reads.
     */
    public static final ContentListArgs Companion = new ContentListArgs();
    private final ContentHandler contentHandler;
    private final AnalyticsTracker analyticsManager;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    /**
     * Becomes true only when appendFavorites accepts a non-empty list; an error or a missing view
     * leaves it false, so the next onStart loads again.
     */
    private boolean initialLoadDone;
    /**
     * It is 0 when there are no arguments, and loadSelectedList then loads nothing.
     */
    private long listId;
    private Disposable listDisposable;
    private Disposable eventDisposable;

    public ContentListPresenter(ContentHandler contentHandler, AnalyticsTracker analyticsManager, Scheduler ioScheduler, Scheduler uiScheduler) {
        super();
        this.contentHandler = contentHandler;
        this.analyticsManager = analyticsManager;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    public void attachView(FavoritesView fragmentAdapter, Bundle arguments, Bundle savedState) {
        super.attachView(fragmentAdapter, arguments, savedState);
        long selectedListId;
        if(arguments != null) {
            // Bundle.getLong returns 0 for a missing key, which behaves the same as having no
            // arguments.
            selectedListId = arguments.getLong("list_id");
        } else {
            selectedListId = 0L;
        }

        this.listId = selectedListId;
        // onStart may start a second load if this one has not finished, but loadList cancels the
        // first, so at most one is in flight.
        this.loadSelectedList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event subscription is created in onStart and disposed in onStop, so list updates
        // trigger a reload only between those two calls.
        eventDisposable = EventBus.instance.observe().subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                handleEvent((EventBus.BaseEvent) o);
            }

            public final void handleEvent(EventBus.BaseEvent it) {
                if (it instanceof ContentListsUpdatedEvent) {
                    ContentListPresenter.this.loadSelectedList();
                }
            }
        }, (io.reactivex.functions.Consumer) EventErrorLogger.INSTANCE);
        // retry while nothing has been shown yet
        if (!initialLoadDone) {
            this.loadSelectedList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelListLoad();
        Disposable disposable = eventDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        eventDisposable = null;
    }

    // only these content lists are loaded
    private final void loadSelectedList() {
        // For example, listId 236 loads list 236, while 0, a negative id or any other value such
        // as 235 loads nothing and leaves a running load untouched.
        if (this.listId > 0L) {
            if (this.listId == 234L) {
                this.loadList(234L);
            } else {
                if (this.listId == 236L) {
                    this.loadList(236L);
                } else {
                    if (this.listId == 319L) {
                        this.loadList(319L);
                    }

                }
            }
        }
    }

    private final void loadList(final long contentListId) {
        // Cancels the previous load, so two lists are never appended at once.
        this.cancelListLoad();
        // The id travels through the chain as the emitted item; tracking and the fetch run on
        // ioScheduler, and the result is handled on uiScheduler.
        this.listDisposable = Observable.just(contentListId).subscribeOn(ioScheduler).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                return fetchList((Long) o);
            }

            public final List fetchList(Long it) {
                // This runs on every load, including reloads from update events and retries in
                // onStart, so one screen can record several show events.
                analyticsManager.trackEvent("movie_list.show", "view", (new EventProperties())
                        .put("listID", it.longValue()));
                return contentHandler.getListContents(it);
            }
        }).observeOn(uiScheduler).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                handleList((List)o);
            }

            public final void handleList(List list) {
                // A null or empty result leaves initialLoadDone unchanged, so the next onStart
                // tries again.
                if (list != null && !((Collection) list).isEmpty()) {
                    FavoritesView fragmentAdapter = (FavoritesView) ContentListPresenter.this.adapter;
                    // at most 100 items are shown
                    ContentListPresenter.this.initialLoadDone = fragmentAdapter != null && fragmentAdapter.appendFavorites(list.subList(0,
                            Math.min(list.size(), 100)), (CardHandlerProvider)ContentListPresenter.this);
                }

            }
        }, ListErrorLogger.INSTANCE);
    }

    /**
     * Disposes any running load and clears the field; when nothing is loading, only the null
     * assignment has an effect.
     */
    private final void cancelListLoad() {
        Disposable disposable = listDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        listDisposable = null;
    }

    /**
     * The tap is tracked before the type is checked, so every click is recorded. The type match
     * ignores case, and a null type matches neither branch, so nothing opens.
     */
    public void onContentClicked(Content content) {
        analyticsManager.trackEvent("movie_list.tap", "view", (new EventProperties())
                .put("contentListId", this.listId)
                .put("content_id", content.getId()));
        String contentType = content.getContentType();
        Bundle args;
        if ("film".equalsIgnoreCase(contentType)) {
            args = MovieDetailsPresenter.createArguments(content.getId());
            FavoritesView fragmentAdapter = (FavoritesView) this.adapter;
            if (fragmentAdapter != null) {
                fragmentAdapter.restoreFavorites(args, content.getId());
            }
        } else {
            if ("tv_episode".equalsIgnoreCase(contentType)) {
                // Episodes get SeriesDetailPresenter arguments with a null second value and go to
                // saveFavorites, while films go to restoreFavorites.
                args = SeriesDetailPresenter.Companion.createContentArgs(content.getId(), null);
                FavoritesView fragmentAdapter = (FavoritesView) this.adapter;
                if (fragmentAdapter != null) {
                    fragmentAdapter.saveFavorites(args, content.getId());
                }
            }
        }
    }

    /**
     * Handed to appendFavorites as the card handler, so card clicks reach onContentClicked.
     */
    public OnContentClickListener asCardHandler() {
        return (OnContentClickListener)this;
    }

    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    /**
     * The private constructor leaves Companion as the only instance; createArgs writes the
     * "list_id" key that attachView reads back.
     */
    public static final class ContentListArgs {
        private ContentListArgs() {
        }

        public final Bundle createArgs(long listId) {
            Bundle args = new Bundle();
            args.putLong("list_id", listId);
            return args;
        }
    }
}
