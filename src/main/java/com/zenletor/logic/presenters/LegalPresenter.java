/*
 * Presenter for a storage detail view that logs a "Legal" screen view each time a view is
 * attached; everything else comes from BasePresenter.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.storage.StorageDetailPresenter;
import com.zenletor.core.ui.storage.StorageDetailView;

public class LegalPresenter extends BasePresenter<StorageDetailView> implements StorageDetailPresenter {

    private final AnalyticsTracker analytics;

    public LegalPresenter(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public void attachView(StorageDetailView view, Bundle state) {
        // The base attach runs first, then the screen view is tracked.
        super.attachView(view, state);
        analytics.trackScreenView("Legal");
    }
}
