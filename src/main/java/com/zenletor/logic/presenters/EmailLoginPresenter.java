/*
 * Runs a login by email or username and then routes the screen according to the user's
 * subscription. onResult clears the session, shows a progress dialog that cannot be dismissed, and
 * sends the credentials. On success the token and email go into the session, the user id is passed
 * to the push manager and a static user-id setter, and the subscription is fetched to decide
 * between finishing with a result or delivering linkScreenIntent. Failures go to handleHttpError,
 * which maps a 401 "too many devices" error to a device-logout callback, other 401 errors to an
 * invalid-credentials alert, and other HTTP codes to linkScreenIntent.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.support.ClipboardUtils;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.dialog.IntentResultPresenter;
import com.zenletor.core.ui.dialog.IntentResultView;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.Data;
import com.zenletor.entity.ErrorResponse;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.R;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.lanviza.LanviZa;

import kotlin.Pair;

import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class EmailLoginPresenter extends BasePresenter<IntentResultView> implements IntentResultPresenter {
    private final UserSession uiManager;
    private final AuthApi userRepository;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final PushNotificationManager navigator;
    private final DrmManager preferences;
    private final UserSubscriptionCache subscriptionRepository;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Set only from the state bundle in attachView. If no bundle carried it, deliverIntent later
     * receives null.
     */
    private Intent linkScreenIntent;

    public EmailLoginPresenter(UserSession uiManager, AuthApi userRepository, Scheduler ioScheduler, Scheduler mainScheduler, PushNotificationManager navigator, DrmManager sessionHolder, AnalyticsTracker analyticsTracker, UserSubscriptionCache subscriptionRepository) {
        this.uiManager = uiManager;
        this.userRepository = userRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.navigator = navigator;
        this.preferences = sessionHolder;
        this.analyticsTracker = analyticsTracker;
        this.subscriptionRepository = subscriptionRepository;
    }

    @Override
    public void attachView(IntentResultView view, Bundle state) {
        super.attachView(view, state);
        // The state is null on a first attach, so the field keeps whatever it held before, which
        // is null on a new presenter.
        if (state != null) {
            linkScreenIntent = (Intent) state.getParcelable("link_screen_intent");
        }
    }

    @Override
    public void onResult(String username, String pass, boolean singleDeviceMode) {
        resetState();
        // Without an attached view no dialog is shown, but the login request is still sent.
        if (adapter != null) {
            DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
            dialogData.setMessageResId(R.string.loading);
            dialogData.setDismissible(false);
            adapter.showDialog(dialogData);
        }
        submitCredentials(username, pass, ClipboardUtils.INSTANCE.isValidEmail(username), singleDeviceMode);
    }

    /**
     * A login starts from no session, so nothing of an earlier user is kept if it fails.
     */
    private void resetState() {
        uiManager.clear();
    }

    /**
     * The password is used only in the request object and is never written to the session.
     */
    private void submitCredentials(final String username, String password, boolean isEmail, boolean singleDeviceMode) {
        UserCredentials credentials = new UserCredentials();
        credentials.deviceId = uiManager.getDeviceId();
        credentials.deviceName = preferences.getDeviceCheck().getDeviceModel();
        credentials.password = password;
        // force carries singleDeviceMode straight to the server request.
        credentials.force = singleDeviceMode;
        // Exactly one of email or username is filled. An input that isValidEmail accepts is sent
        // with credentialType 3 in the email field, and any other input with credentialType 2 in
        // the username field.
        if (isEmail) {
            credentials.credentialType = 3;
            credentials.email = username;
        } else {
            credentials.credentialType = 2;
            credentials.username = username;
        }
        // The request is subscribed on ioScheduler. Because observeOn comes before flatMap, the
        // flatMap body that writes the session and both consumers run on mainScheduler.
        userRepository.login(credentials)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler).flatMap(new Function<Data, ObservableSource<UserSubscription>>() {
            @Override
            public ObservableSource<UserSubscription> apply(Data data) throws Exception {
                Answers.getInstance().logLogin(new LoginEvent()
                        .putMethod("Email")
                        .putSuccess(true));
                uiManager.setLinkedUser(true);
                // The payload is cast to Token. If it is anything else, the cast throws inside
                // flatMap, and RxJava routes that exception to the error consumer below.
                uiManager.setToken((Token) data.data);

                //Do not remember password, only the email
                uiManager.setEmail(username);
                // The phone number is null when there is no user or no phone info, and it is
                // passed to analytics as null.
                String phoneNumber = uiManager.getUser() != null && uiManager.getUser().getPhoneInfo() != null
                        ? uiManager.getUser().getPhoneInfo().getPhoneNumber() : null;
                analyticsTracker.setProfile(username, phoneNumber, null);
                navigator.registerForPushNotifications();
                // getToken() reads back the token stored a few lines above. Its id goes unchanged
                // to the push manager and as a string to the static setter.
                navigator.setUserId(uiManager.getToken().id);
                LanviZa.setUserId(uiManager.getToken().id + "");
                // The login result is replaced by the subscription stream. If fetching the
                // subscription fails, that error also reaches the error consumer and is recorded
                // as a failed login.
                return subscriptionRepository.getSubscription();
            }
        }).subscribe(new Consumer<UserSubscription>() {
            @Override
            public void accept(UserSubscription userSubscription) throws Exception {
                // If the view detached before the result arrived, nothing is shown, but the
                // session writes made in flatMap remain in place.
                if (adapter != null) {
                    adapter.dismissLoading();
                    // A basic subscription ends the screen with a result. Any other subscription
                    // continues to linkScreenIntent.
                    if (userSubscription.isBasic) {
                        adapter.finishWithResult();
                    } else {
                        adapter.deliverIntent(linkScreenIntent);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The failed-login event and the error handling happen only while a view is
                // attached.
                if (adapter != null) {
                    adapter.dismissLoading();
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Email")
                            .putSuccess(false));
                    handleHttpError(throwable);
                }
            }
        });
    }

    /**
     * A throwable that is not an HttpException fails the cast and lands in the catch block. So do
     * failures while reading the body or parsing the JSON. The catch block logs the caught
     * exception and passes that exception, not the original throwable, to handleError.
     */
    private void handleHttpError(Throwable throwable) {
        try {
            HttpException exception = (HttpException) throwable;
            // Only status 401 is examined further. Any other code, for example 500, delivers
            // linkScreenIntent.
            if (exception.code() == 401) {
                if (exception.response() != null && exception.response().errorBody() != null) {
                    String body = exception.response().errorBody().string();
                    // gson is the inherited member that the factory sets through
                    // BasePresenterInjector.
                    ErrorResponse response = gson.fromJson(body, ErrorResponse.class);
                    // An error body without an error object gets the same invalid email or
                    // password alert as a plain 401.
                    if (response.error == null) {
                        showAlertDialog(R.string.error_invalid_email_password, R.string.error);
                    } else {
                        String code = response.error.code;
                        // The comparison ignores case, so "auth::too_many_devices" also matches.
                        if (code != null && code.equalsIgnoreCase("AUTH::TOO_MANY_DEVICES")) {
                            List<String> data = response.error.devices;
                            // A missing device list becomes an empty list, so createArguments
                            // always receives a non-null list.
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            Pair<String, Bundle> args = DeviceLogoutPresenter.createArguments(data);
                            if (adapter != null) {
                                ((IntentResultView) adapter).setResultCallback(args);
                            }
                        } else {
                            showAlertDialog(R.string.error_invalid_email_password, R.string.error);
                        }
                    }
                } else {
                    showAlertDialog(R.string.error_invalid_email_password, R.string.error);
                }
            } else {
                if (adapter != null) {
                    adapter.deliverIntent(linkScreenIntent);
                }
            }
        } catch (Exception e) {
            AppLog.error(e);
            handleError(e);
        }
    }
}
