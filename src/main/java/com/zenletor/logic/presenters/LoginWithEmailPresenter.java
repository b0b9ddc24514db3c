/*
 * Signs a user in with an email or username plus a password. onNavigate shows a progress dialog
 * and picks the credential kind by whether the key contains "@"; login then sends the credentials
 * through MainApi on the io scheduler. On success the session is marked linked, the token is
 * stored and the view is sent to linkScreenIntent. On failure a 401 shows an invalid email or
 * password alert, and other errors go to handleError.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.dialog.sheet.SheetNavigationPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetNavigationView;
import com.zenletor.entity.Data;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/**
 * Presenter for login with email
 */
public class LoginWithEmailPresenter extends BasePresenter<SheetNavigationView> implements SheetNavigationPresenter {
    private final UserSession sessionStore;
    private final MainApi loginRepository;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final AnalyticsTracker analytics;
    /**
     * Assigned only from saved instance state under "link_screen_intent"; without it the field
     * stays null and is passed to navigateTo as is.
     */
    private Intent linkScreenIntent;

    public LoginWithEmailPresenter(UserSession sessionStore, MainApi loginRepository, Scheduler ioScheduler, Scheduler mainScheduler, AnalyticsTracker analyticsManager) {
        this.sessionStore = sessionStore;
        this.loginRepository = loginRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.analytics = analyticsManager;
    }

    @Override
    public void attachView(SheetNavigationView adapter, Bundle savedInstanceState) {
        super.attachView(adapter, savedInstanceState);

        analytics.trackScreenView("LoginWithEmail");

        if (savedInstanceState != null) {
            linkScreenIntent = savedInstanceState.getParcelable("link_screen_intent");
        }
    }

    @Override
    public void onNavigate(String loginKey, String secretKey) {
        if (adapter != null) {
            DialogData data = new DialogData(DialogData.Type.PROGRESS);
            data.setMessageResId(R.string.loading);

            adapter.showDialog(data);
        }

        boolean isEmail = loginKey.contains("@");
        login(loginKey, secretKey, isEmail);
    }

    private void login(String email, String password, boolean isEmailLogin) {
        UserCredentials credentials = new UserCredentials();
        credentials.deviceId = sessionStore.getDeviceId();
        credentials.password = password;

        if (isEmailLogin) {
            // The credential type pairs with the field that is filled: 3 with email and 2 with
            // username, so the same string fills only one of the two.
            credentials.credentialType = 3;
            credentials.email = email;
        } else {
            credentials.credentialType = 2;
            credentials.username = email;
        }

        // The request runs on ioScheduler and its callbacks arrive on mainScheduler, so view calls
        // happen there.
        loginRepository.linkUser(credentials).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(new Observer<Data<Token>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Data<Token> data) {
                onLoginSuccess(data);
            }

            void onLoginSuccess(Data<Token> data) {
                // The session is updated even if the view has already detached, because only the
                // view calls below are guarded.
                sessionStore.setLinkedUser(true);

                // Store the token
                sessionStore.setToken(data.data);

                // Loading is dismissed before navigating, so the dialog does not stay over the
                // next screen.
                if (adapter != null) {
                    adapter.dismissLoading();
                    adapter.navigateTo(linkScreenIntent);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (adapter != null) {
                    adapter.dismissLoading();
                }

                // Only HTTP 401 counts as bad credentials; other HTTP codes and non-HTTP failures
                // go to handleError.
                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                    showAlertDialog(R.string.error_invalid_email_password, R.string.error);
                } else {
                    handleError(e);
                }
            }
        });
    }
}
