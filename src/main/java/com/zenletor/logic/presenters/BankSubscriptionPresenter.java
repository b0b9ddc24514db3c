/*
 * Drives a USSD subscription screen. attachView reads the provider id, country code and link
 * intent from its arguments, then starts two independent requests: one loads the USSD provider for
 * display, and one loads the user profile to keep its canalId as customerId. Both requests run on
 * ioScheduler, report on uiScheduler and fail into handleError. onRetry sends the subscription
 * request built from customerId, the session token id and two fixed ids. Depending on the response
 * message, it then either hides progress or shows a warning dialog. customerId is filled only once
 * the profile response arrives, so a retry before that puts a null customer_id into the request
 * map.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.billing.UssdPresenter;
import com.zenletor.core.ui.billing.UssdView;
import com.zenletor.entity.Data;
import com.zenletor.entity.UserProfile;
import com.zenletor.entity.subscriptions.SubscriptionResponse;
import com.zenletor.entity.subscriptions.USSDProvider;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Subscribes the user through a USSD provider.
 */

public class BankSubscriptionPresenter extends BasePresenter<UssdView> implements UssdPresenter {

    private final UserSession userSession;

    /**
     * Set from the arguments in attachView. It keeps 0 when attachView gets null arguments, and
     * loadProvider still requests with that value.
     */
    private long provider_id;
    private final MainApi mobileService;

    private String countryCode;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private Intent linkViewIntent;
    /**
     * Null until a profile response carries a non-null canalId; buildSubscriptionParams reads it
     * for every subscription request.
     */
    private String customerId;
    private final ProfileApi userProfileService;
    /**
     * Holds the Application passed to the constructor and is used only to resolve the warning
     * string in showSubscriptionResult.
     */
    private Context context;

    @Inject
    public BankSubscriptionPresenter(MainApi mobileService, Scheduler ioScheduler, Scheduler uiScheduler, ProfileApi userProfileService, Application application,UserSession userSession) {
        this.mobileService = mobileService;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.userProfileService = userProfileService;
        this.context = application;
        this.userSession = userSession;
    }


    /**
     * The loading dialog is shown before the request. Only the success path dismisses it here,
     * through onProviderLoaded; errors go to handleError instead.
     */
    private void loadProvider() {
        showLoadingDialog();

        mobileService.getUssdProvider(provider_id).subscribeOn(ioScheduler).observeOn(uiScheduler)
                .subscribe(new Observer<Data<USSDProvider>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    public void onNext(Data<USSDProvider> provider) {
                        onProviderLoaded(provider);
                    }

                    public void onProviderLoaded(Data<USSDProvider> provider) {
                        // The payload is passed on as it is, so a null data field reaches
                        // showProvider as null.
                        USSDProvider ussdProvider = provider.data;
                        if (adapter != null) {
                            adapter.dismissLoading();
                            adapter.showProvider(ussdProvider);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Each level of the response is null-checked. If data, data.data or canalId is null, nothing
     * changes and customerId keeps its earlier value.
     */
    private void loadCanalId() {

        userProfileService.getProfile().subscribeOn(ioScheduler).observeOn(uiScheduler)
                .subscribe(new Observer<Data<UserProfile>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }


                    public void onCanalIdLoaded(Data<UserProfile> data) {
                        if (data != null && data.data != null && data.data.canalId != null) {
                            // The view receives the canal id through showError. customerId is
                            // stored below even when no view is attached.
                            if (adapter != null)
                                adapter.showError(data.data.canalId);
                            customerId = data.data.canalId;
                        }
                    }

                    @Override public void onError(Throwable e) {
                        // Logs the failure, then defers to the shared error handling.
                        AppLog.debug("CanalId error: " +e);
                        handleError(e);
                    }

                    @Override public void onNext(Data<UserProfile> userProfileData) {
                        onCanalIdLoaded(userProfileData);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void attachView(UssdView view, Bundle arguments) {
        super.attachView(view,arguments);
        // Without arguments the fields keep their previous values (0 and null on a first attach),
        // and both loads below still run.
        if (arguments != null) {
            provider_id = arguments.getLong("provider_id");
            countryCode = arguments.getString("country_code");
            linkViewIntent = arguments.getParcelable("link_view_intent");
        }
        // The two loads are not chained, so the provider and the profile may arrive in either
        // order.
        loadProvider();
        loadCanalId();
    }

    /**
     * Builds the bundle that attachView reads, so the keys here must match those there. The link
     * intent is left out when null, which makes attachView read null for it.
     */
    public static Bundle createArguments(long providerId, String providerCountryCode, Intent linkViewIntent) {
        Bundle arguments = new Bundle();
        arguments.putLong("provider_id", providerId);
        arguments.putString("country_code",providerCountryCode);
        if (linkViewIntent != null) {
            arguments.putParcelable("link_view_intent", linkViewIntent);
        }
        return arguments;
    }

    /**
     * A retry is ignored while isSubscribing is true. It is set here, and both the success and the
     * error path of requestBankSubscription set it back to false.
     */
    @Override public void onRetry() {
        if (!isSubscribing) {
            isSubscribing = true;
            requestBankSubscription();
        }
    }

    /**
     * onRetry writes this flag, and the observer callbacks reset it. Those callbacks are delivered
     * on the Android main thread by observeOn below.
     */
    boolean isSubscribing = false;

    /**
     * Runs the call on Schedulers.newThread and delivers results on AndroidSchedulers.mainThread
     * rather than on the injected ioScheduler and uiScheduler.
     */
    private void requestBankSubscription() {
        Map<String, Object> params = buildSubscriptionParams();
        mobileService.subscribeWithMap(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<SubscriptionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // The flag is cleared before the view check, so a retry becomes possible again
                    // even when no view is attached.
                    public void onSubscriptionResponse(SubscriptionResponse response) {
                        isSubscribing = false;
                        if (BankSubscriptionPresenter.this.adapter != null)
                            showSubscriptionResult(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        isSubscribing = false;
                        AppLog.debug("bank subscription error: "+ t.toString());
                        handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override public void onNext(SubscriptionResponse subscriptionResponse) {
                        onSubscriptionResponse(subscriptionResponse);
                    }
                });
    }

    /**
     * A message containing "Subscription process initiated" only hides progress; any other message
     * shows an alert with the ussd_warning text. The caller already checked adapter, which is why
     * the first branch uses it directly. response.message must be non-null here.
     */
    private void showSubscriptionResult(SubscriptionResponse response) {

        if (response.message.contains("Subscription process initiated"))
            adapter.hideProgress();

        else if (adapter != null) {
            DialogData data = new DialogData(DialogData.Type.ALERT);
            data.setMessage(context.getString(R.string.ussd_warning));
            adapter.showDialog(data);
        }
    }

    /**
     * user_id comes from userSession.getToken(), which must be non-null at this point. plan_id and
     * subscription_platform_id are the same fixed long values on every request.
     */
    private Map<String, Object> buildSubscriptionParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("customer_id", customerId);
        params.put("user_id", userSession.getToken().id);
        params.put("plan_id", 318l);
        params.put("subscription_platform_id", 1l);

        return params;
    }

}
