/*
 * Handles the intro screen's two taps. Both log an "intro.tap" event and, when a view is attached,
 * act on the view's actions. When no view is attached, both show an unknown-error alert instead. A
 * screen view is logged when the activity is created and again when the new-member tap leads on.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.ui.dialog.ActionPresenter;
import com.zenletor.core.ui.dialog.ActionView;
import com.zenletor.logic.R;

public class IntroPresenter extends BasePresenter<ActionView> implements ActionPresenter {
    private final AnalyticsTracker analyticsTracker;

    public IntroPresenter(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void onActivityCreated(Activity view, Bundle state) {
        super.onActivityCreated(view, state);
        analyticsTracker.trackScreenView("Intro");
    }

    @Override
    public void onActionStop() {
        // Both taps use the event name "intro.tap" and are told apart by the second argument and
        // the "name" property.
        analyticsTracker.trackEvent("intro.tap", "view", new EventProperties()
                .put("name", "existing"));
        if (adapter != null) {
            if ("canal".equals("canal")) {
                adapter.showActions();
            } else {
                adapter.hideActions();
            }
        } else {
            showAlertDialog(R.string.error_unknown, R.string.error);
        }
    }

    @Override
    public void onActionStart() {
        analyticsTracker.trackEvent("intro.tap", "new_member", new EventProperties()
                .put("name", "new_member"));

        if (adapter != null) {
            analyticsTracker.trackScreenView("SignupWithMobile");
            adapter.showActions();
        } else {
            showAlertDialog(R.string.error_unknown, R.string.error);
        }
    }
}
