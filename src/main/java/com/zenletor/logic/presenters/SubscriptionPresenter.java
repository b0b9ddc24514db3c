/*
 * Shows the user's subscription on a signup view and cancels it on submit. attachView records a
 * screen view and loads the first subscription value from the cache. That result picks between a
 * voucher day count, plan details with a cancelling flag, or hideProgress for an inactive plan.
 * onSubmit calls cancelSubscription and, on success, clears the subscription cache and hides
 * progress. Both requests show the loading dialog first and hide it on success or error; errors
 * are logged and passed to handleError.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.billing.SignupPresenter;
import com.zenletor.core.ui.billing.SignupView;
import com.zenletor.entity.Data;
import com.zenletor.entity.SuccessResponse;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.MaybeObserver;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SubscriptionPresenter extends BasePresenter<SignupView> implements SignupPresenter {

    private final UserSubscriptionCache subscriptionInfo;
    private final MainApi dataRepository2;
    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private final AnalyticsTracker analytics;

    public SubscriptionPresenter(UserSubscriptionCache subscriptionInfo,
                                 MainApi dataRepository,
                                 Scheduler subscribeScheduler,
                                 Scheduler observeScheduler,
                                 AnalyticsTracker analytics) {

        this.subscriptionInfo = subscriptionInfo;
        this.dataRepository2 = dataRepository;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.analytics = analytics;
    }

    @Override
    public void attachView(SignupView adapter, Bundle savedInstanceState) {
        super.attachView(adapter, savedInstanceState);
        // The screen view is tracked each time a view attaches, before loading starts.
        analytics.trackScreenView("ViewSubscription");
        loadSubscription(false);

    }

    /**
     * forceRefresh is not used: getSubscription() with its default decides whether the cache is used.
     */
    private void loadSubscription(boolean forceRefresh) {
        showLoadingDialog();
        subscriptionInfo.getSubscription()
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .firstElement()
                .subscribe(new MaybeObserver<UserSubscription>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserSubscription userSubscription) {
                        // The view is updated only when attached, but the dialog is hidden either
                        // way.
                        if (adapter != null) {
                            if (userSubscription.isActive) {
                                Date validTill = userSubscription.expiryTime;
                                // Literal-first equalsIgnoreCase matches voucher in any case and
                                // tolerates a null status.
                                if ("voucher".equalsIgnoreCase(userSubscription.status)) {
                                    // The day count is the whole days between start and expiry,
                                    // truncated: a span of 2,700,000,000 ms, thirty-one days and
                                    // six hours, gives 31.
                                    long diff = userSubscription.expiryTime.getTime() - userSubscription.startTime.getTime();
                                    long diffdays = TimeUnit.MILLISECONDS.toDays(diff);
                                    adapter.showDetails((int) diffdays, "days", userSubscription.status, validTill);
                                } else {
                                    // Only the exact lowercase status cancelling sets the flag;
                                    // null gives false.
                                    boolean onCancel = userSubscription.status!=null && userSubscription.status.equals("cancelling");
                                    adapter.showConsent(userSubscription.planDuration, userSubscription.planPeriod, userSubscription.planIsRecurring, onCancel, validTill);

                                }
                            } else {
                                // An inactive subscription shows no details; the view only ends
                                // its progress state.
                                adapter.hideProgress();
                            }

                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        AppLog.warn(e);
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onSubmit() {
        showLoadingDialog();
        // The cancel request runs on the subscribe scheduler with results delivered on the observe
        // scheduler; only the first response is handled.
        dataRepository2.cancelSubscription()
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .firstElement()
                .subscribe(new MaybeObserver<Data<SuccessResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Data<SuccessResponse> response) {
                        hideLoadingDialog();
                        // The cached subscription is cleared after a successful cancel; no reload
                        // follows here, and the view only hides its progress.
                        subscriptionInfo.clearCache();
                        if (adapter != null) {
                            adapter.hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        AppLog.warn(e);
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
