/*
 * Signs a user in with a Facebook identity and then loads their subscription. Facebook results
 * reach onSuccess or onError through the callback manager registered in the constructor, and
 * onRetry either reuses a current token or starts a new Facebook login. requestLogin sends the
 * Facebook user id with device details to the auth API. onLoginDataReceived stores the returned
 * token, registers the user for push and sets analytics ids, and onSubscriptionLoaded then updates
 * the view. Failures go through handleHttpError, which turns a 401 body into an error dialog or
 * device-logout arguments; the accessToken field keeps the last Facebook token so onConfirm can
 * repeat the login with force set.
 */
package com.zenletor.logic.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.dialog.DialogPresenter;
import com.zenletor.core.ui.dialog.DialogResultView;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.Data;
import com.zenletor.entity.ErrorResponse;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.R;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.lanviza.LanviZa;

import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class AlreadyMemberPresenter extends BasePresenter<DialogResultView>
        implements FacebookCallback<LoginResult>, DialogPresenter {

    private final UserSession session;
    private final MainApi deviceInfoSource;
    private final AuthApi authRepository;
    private final FacebookModule facebookManager;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final PushNotificationManager userTracker;
    private final AnalyticsTracker analytics;
    private final DrmManager deviceInfoProvider;
    private final Context context;
    UserSubscriptionCache subscriptionService;
    private boolean loginInProgress = false;
    private boolean tokenRequested = false;
    /**
     * Holds the subscription of the latest login request; each requestLogin call replaces it.
     */
    private Disposable loginDisposable;
    private Intent pendingIntent = null;
    /**
     * Last Facebook token seen by onRetry or handleLoginResult; onConfirm needs it and does
     * nothing while it is null.
     */
    private AccessToken accessToken = null;
    private CallbackManager callbackManager;

    public AlreadyMemberPresenter(
            final UserSession session,
            final MainApi deviceInfoSource,
            final AuthApi authRepository,
            final FacebookModule facebookManager,
            final Scheduler ioScheduler,
            final Scheduler mainScheduler,
            final PushNotificationManager userTracker,
            final AnalyticsTracker analytics,
            final DrmManager deviceInfoProvider,
            final Context context,
            final UserSubscriptionCache subscriptionService) {
        this.session = session;
        this.deviceInfoSource = deviceInfoSource;
        this.authRepository = authRepository;
        this.facebookManager = facebookManager;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.userTracker = userTracker;
        this.analytics = analytics;
        this.deviceInfoProvider = deviceInfoProvider;
        this.context = context;
        this.subscriptionService = subscriptionService;

        // The callback manager must be created and registered before any Facebook login starts,
        // because onActivityResult forwards results into this same manager.
        callbackManager = facebookManager.provideCallbackManager();
        facebookManager.provideLoginManager()
                .registerCallback(
                        callbackManager,
                        this);
    }

    @Override
    public void attachView(DialogResultView adapter, Bundle savedInstanceState) {
        analytics.trackScreenView("ExistingAccount");
        super.attachView(adapter, savedInstanceState);
    }

    @Override
    public void onRetry() {
        // With a current Facebook token the backend login starts at once with force off; without
        // one the Facebook login flow starts, and its result comes back through onActivityResult
        // and onSuccess.
        if (facebookManager.provideCurrentAccessToken() != null) {
            accessToken = AccessToken.getCurrentAccessToken();
            requestLogin(
                    AccessToken.getCurrentAccessToken().getUserId(),
                    false);
        } else {
            facebookManager.provideLoginManager().logInWithReadPermissions(
                    activity,
                    null);
        }
    }

    @Override
    public void onDismiss() {
        adapter.showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the Facebook callback manager, which calls onSuccess,
        // onCancel or onError on this presenter when the result belongs to a Facebook login.
        callbackManager.onActivityResult(
                requestCode,
                resultCode,
                data);
    }

    @Override
    public void onSuccess(LoginResult result) {
        handleLoginResult(result);
    }

    public void handleLoginResult(LoginResult result) {
        // The token is kept before the request so that onConfirm can later repeat the same login;
        // this first attempt always goes out with force off.
        accessToken = result.getAccessToken();

        requestLogin(
                result.getAccessToken().getUserId(),
                false);
    }

    @Override
    public void onConfirm() {
        // Repeats the login for the stored Facebook user with force set to true; before any token
        // has been obtained the confirmation is ignored.
        if (accessToken != null) {
            requestLogin(
                    accessToken.getUserId(),
                    true);
        }
    }

    /**
     * A cancelled Facebook login changes nothing on screen.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException e1) {
        // The Facebook exception's message becomes the body of an alert that has the generic error
        // title.
        showErrorDialog(e1.getMessage());
    }

    private void showErrorDialog(String message) {
        DialogData data = new DialogData(DialogData.Type.ALERT);
        data.setTitleResId(R.string.error);
        data.setMessage(message);

        adapter.showDialog(data);
    }

    private void requestLogin(String facebookId, boolean force) {
        // Any earlier loading dialog is hidden first; the progress dialog is shown only when a
        // view is attached, and the user cannot dismiss it.
        hideLoadingDialog();

        DialogData data = new DialogData(DialogData.Type.PROGRESS);
        data.setMessageResId(R.string.loading);
        data.setDismissible(false);
        if (adapter != null) adapter.showDialog(data);

        // Credentials carry the Facebook user id, the session's device id and the device model;
        // force is true only on the call that comes from onConfirm.
        UserCredentials credentials = new UserCredentials();
        credentials.credentialType = 4;
        credentials.facebookId = facebookId;
        credentials.deviceId = session.getDeviceId();
        credentials.deviceName = deviceInfoProvider.getDeviceCheck().getDeviceModel();
        credentials.force = force;

        AlreadyMemberPresenter presenter = this;
        // The request runs on the io scheduler and is observed on the main scheduler, so
        // onLoginDataReceived runs there; flatMap swaps the token response for the subscription
        // stream, and an error from either stage reaches onLoginFailed.
        this.loginDisposable = authRepository.login(credentials)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(dataResponse -> presenter.onLoginDataReceived(dataResponse))
                .subscribe(subscriptionData -> {
                    presenter.onSubscriptionLoaded(subscriptionData);
                }, e1 -> presenter.onLoginFailed(e1));
    }

    private ObservableSource<UserSubscription> onLoginDataReceived(Data<Token> dataResponse) throws Exception {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("Facebook")
                .putSuccess(true));

        // The token must be stored first, because the next lines read its id back from the
        // session; that id goes to the push manager and, as a string, to the analytics user id
        // call.
        session.setToken(dataResponse.data);
        userTracker.registerForPushNotifications();
        userTracker.setUserId(session.getToken().id);
        LanviZa.setUserId(String.valueOf(session.getToken().id));
        // The returned observable replaces the login response in the chain, so the subscriber
        // receives a UserSubscription rather than the token.
        return subscriptionService.getSubscription();
    }

    private void onSubscriptionLoaded(UserSubscription subscriptionData) throws Exception {
        if (adapter != null) {
            adapter.dismissLoading();
            // A basic subscription hides the offline view; any other subscription shows it.
            if (subscriptionData.isBasic) {
                adapter.hideOfflineView();
            } else {
                adapter.showOfflineView();
            }
        }
    }

    private void onLoginFailed(Throwable e1) throws Exception {
        // The failed login is recorded before the view check, so it is logged even with no view
        // attached; the error handling after it needs a view.
        Answers.getInstance()
                .logLogin(new LoginEvent()
                        .putMethod("Facebook")
                        .putSuccess(false));
        if (adapter != null) {
            adapter.dismissLoading();
            AppLog.error(e1);
            handleHttpError(e1);
        }
    }

    private void handleHttpError(Throwable e1) {
        try {
            // A throwable that is not an HttpException fails this cast and ends in the catch
            // below, which shows the invalid-login dialog; only 401 responses are parsed further,
            // and any other status shows the offline view.
            HttpException httpException = (HttpException) e1;
            if (httpException.code() == 401) {
                if (httpException.response() != null && httpException.response().errorBody() != null) {
                    // The error body is read as a string and parsed with gson; a missing body, a
                    // missing error object or an unrecognised error code all lead to the same
                    // invalid-Facebook-login dialog.
                    String errorBody = httpException.response().errorBody().string();
                    ErrorResponse errorResponse = gson.fromJson(errorBody, ErrorResponse.class);
                    if (errorResponse.error == null) {
                        handleError(
                                null,
                                true,
                                R.string.error_invalid_login_title,
                                R.string.error_invalid_facebook);
                    } else {
                        String errorCode = errorResponse.error.code;
                        if (errorCode != null && errorCode.equalsIgnoreCase("AUTH::TOO_MANY_DEVICES")) {
                            List<String> errorDevices = errorResponse.error.devices;
                            List<String> devices = new ArrayList<>();
                            String unknownDevice = context.getString(R.string.unknown_device);
                            // Empty or null device names become the localized unknown-device
                            // label, so ["Phone A", ""] turns into ["Phone A", unknown label]; a
                            // null device list throws here and is handled by the catch below.
                            for (String device : errorDevices) {
                                if (TextUtils.isEmpty(device)) {
                                    devices.add(unknownDevice);
                                } else {
                                    devices.add(device);
                                }
                            }

                            // The cleaned device list becomes DeviceLogoutPresenter arguments,
                            // which are handed to the view as its result callback.
                            Pair<String, Bundle> resultCallback = DeviceLogoutPresenter.createArguments(devices);
                            if (adapter != null) {
                                adapter.setResultCallback(resultCallback);
                            }
                        } else {
                            handleError(
                                    null,
                                    true,
                                    R.string.error_invalid_login_title,
                                    R.string.error_invalid_facebook);
                        }
                    }
                } else {
                    handleError(
                            null,
                            true,
                            R.string.error_invalid_login_title,
                            R.string.error_invalid_facebook);
                }
            } else {
                adapter.showOfflineView();
            }
        } catch (Exception ex) {
            AppLog.error(ex);
            handleError(
                    null,
                    true,
                    R.string.error_invalid_login_title,
                    R.string.error_invalid_facebook);
        }
    }
}
