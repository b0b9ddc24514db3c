/*
 * Presenter for an ExtendedView that records a "Ratings" screen view with the analytics tracker on
 * attach and otherwise defers to BasePresenter. Activity results reach an empty handler and are
 * ignored.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppActivityPresenter;
import com.zenletor.core.ui.ExtendedView;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Scheduler;

public class RatingsPresenter extends BasePresenter<ExtendedView> implements AppActivityPresenter {

    private final MainApi repository;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final AnalyticsTracker analytics;

    public RatingsPresenter(MainApi repository, Scheduler ioScheduler, Scheduler mainScheduler, AnalyticsTracker analytics) {
        this.repository = repository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.analytics = analytics;
    }

    /**
     * The screen view is tracked before super.attachView. Moving it after would change the event order
     * relative to anything the base attach does.
     */
    @Override
    public void attachView(ExtendedView view, Bundle bundle) {
        analytics.trackScreenView("Ratings");
        super.attachView(view, bundle);
    }

    /**
     * Intentionally empty: request code, result code and data are all discarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
