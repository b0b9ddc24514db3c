/*
 * Loads the cast with role "actor" off the UI thread and shows it in the attached CastView. It
 * reloads whenever the sync service reports that it has stopped. attachView triggers the first
 * load, onStart subscribes to the event bus, and onStop disposes both the load and the event
 * subscriptions. Each load disposes any earlier one first, so an older result cannot replace a
 * newer one. Selecting an actor card hands ActorDetailsPresenter arguments for that id to the
 * view's restoreCastState.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnIdSelectedListener;
import com.zenletor.core.ui.screens.CastFragmentPresenter;
import com.zenletor.core.ui.screens.CastView;
import com.zenletor.logic.event.ContentSyncEvent;
import com.zenletor.logic.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Shows all actors in {@link CastView}
 */
public final class ActorListPresenter extends FragmentPresenter<CastView> implements CastFragmentPresenter, OnIdSelectedListener, CardHandlerProvider {
    /**
     * Source of the actor list; it is queried by role on the io scheduler.
     */
    private final ContentHandler contentHandler;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    /**
     * The current one-shot load; it is null before the first load and after onStop.
     */
    private Disposable loadDisposable;
    /**
     * Set in onStart and cleared in onStop, so it is null whenever the presenter is stopped.
     */
    private Disposable eventDisposable;

    public ActorListPresenter(ContentHandler contentHandler, Scheduler ioScheduler, Scheduler uiScheduler) {
        super();
        this.contentHandler = contentHandler;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * The load starts here, before onStart, so the first list does not wait for the event
     * subscription.
     */
    public void attachView(CastView fragmentAdapter, Bundle arguments, Bundle savedState) {
        super.attachView(fragmentAdapter, arguments, savedState);
        this.loadActors();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens only between onStart and onStop; a sync-service-stopped event reloads the actor
        // list.
        this.eventDisposable = EventBus.instance.observe().subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                handleEvent((EventBus.BaseEvent)o);
            }

            public final void handleEvent(EventBus.BaseEvent it) {
                if (it instanceof ContentSyncEvent && ((ContentSyncEvent) it).getPhase() == ContentSyncEvent.SyncPhase.SYNC_SERVICE_STOPPED) {
                    loadActors();
                }
            }
        }, (io.reactivex.functions.Consumer) ActorErrorLogger.INSTANCE);
    }

    private final void loadActors() {
        // Cancels a load still in flight, so only the newest request can reach the view.
        Disposable disposable = this.loadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        // one-shot load: the subscription is disposed once a result or an error arrives
        this.loadDisposable = Observable.just(new Object()).subscribeOn(ioScheduler).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                return fetchActors(o);
            }

            public final List fetchActors(Object it) {
                return contentHandler.getCastByRole("actor");
            }
        }).observeOn(uiScheduler).subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                handleActors((List)o);
            }

            private final void handleActors(List actorsList) {
                // When no view is attached, the loaded list is dropped and nothing is shown.
                CastView fragmentAdapter = (CastView) adapter;
                if (fragmentAdapter != null) {
                    fragmentAdapter.showCast(actorsList, (CardHandlerProvider)ActorListPresenter.this);
                }

                // Disposes its own subscription; the field keeps the disposed object until the
                // next load or onStop.
                Disposable disposable = ActorListPresenter.this.loadDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }

            }
        }, (io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }

            // Errors are only logged; the view is not told, so any list it already shows stays as
            // it was.
            public final void handleError(Throwable it) {
                AppLog.warn(it);
                Disposable disposable = ActorListPresenter.this.loadDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }

            }
        });
    }

    @Override
    public void onIdSelected(long id) {
        // With no view attached, the selection is ignored.
        CastView fragmentAdapter = (CastView) adapter;
        if(fragmentAdapter != null) {
            Bundle args = ActorDetailsPresenter.createArguments(id);
            fragmentAdapter.restoreCastState(args);
        }
    }

    /**
     * Passed to showCast as the card handler, so a selected actor card reports its id back to
     * onIdSelected.
     */
    public OnIdSelectedListener asCardHandler() {
        return (OnIdSelectedListener)this;
    }

    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    @Override
    public void onStop() {
        // Both subscriptions are disposed and cleared, so a later load or onStart starts from a
        // clean state.
        super.onStop();
        Disposable disposable = this.loadDisposable;
        if(disposable != null) {
            disposable.dispose();
        }

        loadDisposable = null;
        disposable = this.eventDisposable;
        if(disposable != null) {
            disposable.dispose();
        }

        eventDisposable = null;
    }
}
