/*
 * Redeems a voucher code. onError(code) shows the loading dialog, records an attempt event and
 * posts the code. It then refetches the user's subscription and reports the subscription's length
 * in days to the view. Both steps run on ioScheduler and deliver on uiScheduler. An HTTP 500
 * counts as an invalid code and shows a fixed dialog, while other errors go to handleError.
 * linkViewIntent must have come in through attachView's bundle for a result to reach the view.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.ui.billing.ActivityResultPresenter;
import com.zenletor.core.ui.billing.ActivityResultView;
import com.zenletor.entity.Data;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.entity.subscriptions.VoucherCode;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class VoucherPresenter extends BasePresenter<ActivityResultView> implements ActivityResultPresenter {

    private final MainApi mobileService;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    /**
     * Read from the bundle built by createArguments. While it is null, a successful redemption
     * still hides loading and records the event but shows no result.
     */
    private Intent linkViewIntent;
    private final AnalyticsTracker analyticsManager;
    private final UserSubscriptionCache subscriptionInfoProvider;

    @Inject
    public VoucherPresenter(MainApi mobileService, Scheduler ioScheduler, Scheduler uiScheduler, AnalyticsTracker analyticsManager, UserSubscriptionCache subscriptionInfoProvider) {
        this.mobileService = mobileService;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.analyticsManager = analyticsManager;
        this.subscriptionInfoProvider = subscriptionInfoProvider;
    }

    @Override
    public void attachView(ActivityResultView view, Bundle savedState) {
        super.attachView(view, savedState);
        if (savedState != null) {
            linkViewIntent = savedState.getParcelable("link_view_intent");
        }
    }

    /**
     * Each call starts a new redemption; the code is also sent as an analytics property.
     */
    @Override
    public void onError(final String code) {
        showLoadingDialog();
        analyticsManager.trackEvent("app.voucher.attempt", "voucher", new EventProperties().put("code", code));
        final VoucherPresenter view = this;
        view.mobileService.redeemVoucher(new VoucherCode(code))
                .flatMap(new io.reactivex.functions.Function<Data, Observable<UserSubscription>>() {
                    @Override
                    public Observable<UserSubscription> apply(Data o) throws Exception { return fetchUserSubscription(o); }
                })
                .subscribeOn(view.ioScheduler)
                .observeOn(view.uiScheduler)
                .subscribe(new io.reactivex.functions.Consumer<UserSubscription>() {
                    @Override
                    public void accept(UserSubscription o) throws Exception {
                        onRedeemSuccess(code, o);
                    }

                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        onRedeemError(code, o);
                    }

                });
    }

    private Observable fetchUserSubscription(Data it) throws Exception {
        // retry(3) resubscribes up to three times after an error, so the subscription may be
        // fetched four times before the last error reaches onRedeemError.
        return subscriptionInfoProvider.getSubscription().retry(3L);
    }


    private void onRedeemSuccess(String code, UserSubscription it) throws Exception {
        hideLoadingDialog();
        analyticsManager.trackEvent("app.voucher.success", "voucher", new EventProperties().put("code", code));
        showRedeemedDays(it);
    }

    private void onRedeemError(String code, Throwable it) throws Exception {
        hideLoadingDialog();
        // Only status 500 is treated as an invalid code. Other HTTP statuses and non-HTTP errors
        // take the generic path with their message tracked.
        if (it instanceof HttpException && ((HttpException) it).code() == 500) {
            analyticsManager.trackEvent("app.voucher.invalid", "voucher", new EventProperties().put("code", code));
            showErrorDialog(R.string.error_invalid_voucher_code_title, R.string.error_invalid_voucher_code);
        } else {
            analyticsManager.trackEvent("app.voucher.error", "voucher", new EventProperties().put("message", it.getMessage()));
            handleError(it);
        }
    }

    /**
     * The day count is the span from startTime to expiryTime. For example, 2,592,000,000 ms gives
     * 30 days, and toDays truncates, so 29.9 days gives 29.
     */
    private void showRedeemedDays(UserSubscription it) {
        if (adapter != null && linkViewIntent != null) {
            long millisecond = it.expiryTime.getTime() - it.startTime.getTime();
            long redeemedDays = TimeUnit.MILLISECONDS.toDays(millisecond);
            adapter.onResult((int) redeemedDays, "days", linkViewIntent);
        }
    }

    /**
     * Builds the bundle whose "link_view_intent" key attachView reads.
     */
    public static Bundle createArguments(Intent linkViewIntent) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("link_view_intent", linkViewIntent);
        return arguments;
    }
}
