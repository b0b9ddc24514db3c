/*
 * Runs a bottom-sheet login that links a Facebook account. The constructor registers this
 * presenter as the Facebook login callback. attachView reads the bundle that createArguments
 * builds. Opening the sheet either reuses the current access token or starts a permission request.
 * The result is forwarded through onActivityResult to onSuccess, which passes the Facebook id to
 * loginWithFacebookId. That call sends the link request on the io scheduler, stores the returned
 * token and opens linkScreenIntent.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.dialog.sheet.SheetPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetView;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.Data;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/**
 * Use for handling login with facebook and sheet lifecycle
 * and expose facebook callback manager for forwarding onActivityResult.
 */
public class FacebookLoginPresenter extends BasePresenter<SheetView>
        implements FacebookCallback<LoginResult>, SheetPresenter {

    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;

    private final DrmManager sessionTracker;

    private final AppConfigStore navigationHelper;

    /** Handler to check user status and store user token. */
    private final UserSession loginCore;

    /** Handler to perform login request to the server. */
    private final MainApi loginService;

    /** Facebook UI handler. */
    private final FacebookModule facebook;

    /** Facebook callback manager. */
    private CallbackManager callbackManager;

    /** Bundle arguments. */
    private Bundle arguments;

    /**
     * Set in attachView. When true, onSheetAction dismisses the sheet; when false, it opens
     * linkScreenIntent.
     */
    private boolean shouldCancelGoBack;

    /**
     * Also drives sheet visibility in attachView; false when no bundle is given.
     */
    private boolean linkSubscription;

    /**
     * Null when no arguments were given. Both onSheetAction and a successful login then pass null
     * to showSheetIntent.
     */
    private Intent linkScreenIntent;

    private Disposable loginDisposable = null;

    private final AnalyticsTracker analytics;

    public FacebookLoginPresenter(
        UserSession loginCore,
        MainApi loginService,
        FacebookModule facebook,
        Scheduler ioScheduler,
        Scheduler uiScheduler, DrmManager sessionTracker, AnalyticsTracker analytics, AppConfigStore navigationHelper) {

        this.loginCore = loginCore;
        this.loginService = loginService;
        this.facebook = facebook;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;

        this.sessionTracker = sessionTracker;

        this.analytics = analytics;
        this.navigationHelper = navigationHelper;

        /** Register facebook login callback */
        callbackManager = this.facebook.provideCallbackManager();
        // The Facebook callback is registered once per presenter, at construction. Results reach
        // onSuccess, onCancel and onError only after they are forwarded through onActivityResult.
        this.facebook.provideLoginManager().registerCallback(callbackManager, this);
    }

    @Override
    public void attachView(SheetView adapter, Bundle state) {
        super.attachView(adapter, state);
        arguments = state;
        // With a null bundle, both flags keep their default of false and the intent stays null, so
        // the sheet is hidden.
        if (arguments != null) {
            shouldCancelGoBack = arguments.getBoolean("should_cancel_go_back", false);
            linkSubscription = arguments.getBoolean("link_subscription", false);
            linkScreenIntent = arguments.getParcelable("link_screen_intent");
        }
        // Runs even when the bundle is null. Sheet visibility comes only from the
        // link_subscription flag.
        adapter.setSheetVisible(linkSubscription);
    }

    @Override
    public void onSheetOpened() {
        // An existing access token skips the Facebook dialog and goes straight to the server link
        // request with that token's user id.
        if (facebook.provideCurrentAccessToken() != null) {
            loginWithFacebookId(AccessToken.getCurrentAccessToken().getUserId());
        } else {
            /** Ask user for permission  . */
            facebook.provideLoginManager().logInWithReadPermissions(activity, null);
        }
    }

    @Override
    public void onSheetClosed() {
        // Closing the sheet clears the local user session, reloads the app config and clears the
        // DRM manager's cache, in that order.
        loginCore.clear();

        navigationHelper.loadConfig();

        sessionTracker.clearCache();
    }

    @Override
    public void onSheetAction() {
        if (shouldCancelGoBack) {
            adapter.dismissSheet();
        } else {
            adapter.showSheetIntent(linkScreenIntent);
        }
    }

    @Override
    public Bundle sheetState() {
        // Returns the same bundle given to attachView, which may be null.
        return arguments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting screen. Without it the callback manager never delivers
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    /**
     * A cancelled Facebook login shows no dialog and leaves the sheet as it is.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        // The alert shows the exception's message text under the generic error title.
        showError(error.getMessage());
    }

    public void handleLoginResult(LoginResult loginResult) {
        /** Get user facebook id from token. */
        String facebookId = loginResult.getAccessToken().getUserId();

        loginWithFacebookId(facebookId);
    }

    private void loginWithFacebookId(final String facebookId) {
        /** Show loading dialog. */
        DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
        dialogData.setMessageResId(R.string.loading);
        adapter.showDialog(dialogData);

        UserCredentials credentials = new UserCredentials();
        credentials.deviceId = loginCore.getDeviceId();
        // Credential type 4 is sent together with the Facebook id. The device id field is filled
        // from getDeviceId().
        credentials.credentialType = 4;
        credentials.facebookId = facebookId;

        // The request runs on the io scheduler and its results are delivered on the UI scheduler,
        // so the view calls below happen on the UI thread.
        loginService.linkUser(credentials).subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(new Observer<Data<Token>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // Ignore
                }

                @Override
                public void onNext(Data<Token> token) {
                    handleLoginSuccess(token);
                }

                public void handleLoginSuccess(Data<Token> token) {
                    // The token is stored before any view check, so a login completed after the
                    // view detaches still updates the session and analytics.
                    loginCore.setToken(token.data);

                    // The phone number and email are taken from the stored user only when present;
                    // either may be null when passed to analytics.
                    String phoneNumber = (loginCore.getUser() != null && loginCore.getUser().getPhoneInfo() != null)
                        ? loginCore.getUser().getPhoneInfo().getPhoneNumber()
                        : null;

                    String email = (loginCore.getUser() != null)
                        ? loginCore.getUser().email
                        : null;

                    analytics.setProfile(email, phoneNumber, facebookId);

                    // A null adapter means the view is gone. The loading dialog and the next
                    // screen are then skipped.
                    if (adapter != null) {
                        /** Remove the dialog. */
                        adapter.dismissLoading();

                        adapter.showSheetIntent(linkScreenIntent);
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    // When no view is attached, both handleError and the warning log are skipped.
                    if (adapter != null) {
                        /** Remove the dialog. */
                        adapter.dismissLoading();

                        handleError(e);
                        AppLog.warn(e);
                    }
                }
            });
    }

    /**
     * Shows an error dialog with the provided error message.
     *
     * @param message The error message.
     */
    private void showError(String message) {
        DialogData errorDialog = new DialogData(DialogData.Type.ALERT);
        errorDialog.setTitleResId(R.string.error);
        errorDialog.setMessage(message);
        adapter.showDialog(errorDialog);
    }

    /**
     * The keys written here must match the ones attachView reads. linkScreenIntent may be null,
     * and its handling follows attachView's rules for the intent.
     */
    public static Bundle createArguments(
        final Intent linkScreenIntent,
        final boolean shouldCancel,
        final boolean showLinkSubscription) {

        final Bundle arguments = new Bundle();
        arguments.putParcelable("link_screen_intent", linkScreenIntent);
        arguments.putBoolean("should_cancel_go_back", shouldCancel);
        arguments.putBoolean("link_subscription", showLinkSubscription);
        return arguments;
    }
}
