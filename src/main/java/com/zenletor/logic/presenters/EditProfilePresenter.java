/*
 * Drives an edit-profile screen: attaching tracks a screen view and shows the session user's name
 * and phone number, and an action with a changed name shows a progress dialog, sends a profile
 * update and stores the name locally only once the server replies. Logout shows progress, clears
 * the session and reloads config before the logout request, then recreates the activity whether
 * the request succeeds or fails. Network work subscribes on subscribeScheduler and delivers
 * callbacks on observeScheduler, and each direct use of the inherited adapter is null-checked
 * because it can be absent. Request code 851 ties onActivityIntent to onActivityResult, which
 * hands the returned intent back to the adapter.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.storage.ActivityActionPresenter;
import com.zenletor.core.ui.storage.ActivityView;
import com.zenletor.entity.Data;
import com.zenletor.entity.Success;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserProfile;
import com.zenletor.logic.R;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public class EditProfilePresenter extends BasePresenter<ActivityView> implements ActivityActionPresenter {

    private final UserSession session;
    private final ProfileApi profileService;
    private final AuthApi authService;
    /**
     * Scheduler the profile and logout requests run on; the factory fills it from its io scheduler
     * provider.
     */
    private final Scheduler subscribeScheduler;
    /**
     * Scheduler the observer callbacks run on, so adapter calls happen there; the factory fills it
     * from its main scheduler provider.
     */
    private final Scheduler observeScheduler;
    private final AnalyticsTracker analytics;
    private final com.zenletor.drm.DrmManager settings;
    private final com.zenletor.core.ui.AppConfigStore cacheManager;

    public EditProfilePresenter(UserSession session, ProfileApi profileService, Scheduler subscribeScheduler, Scheduler observeScheduler, AnalyticsTracker analytics, AuthApi authService, com.zenletor.drm.DrmManager settings, com.zenletor.core.ui.AppConfigStore cacheManager) {
        this.session = session;
        this.profileService = profileService;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.analytics = analytics;
        this.authService = authService;
        this.settings = settings;
        this.cacheManager = cacheManager;
    }

    @Override
    public void attachView(ActivityView view, Bundle bundle) {
        super.attachView(view, bundle);
        analytics.trackScreenView("EditProfile");
        // Requires a logged-in user with phoneInfo set; a null user or phoneInfo would throw here.
        // The middle argument is passed as null.
        view.showActivityMessage(session.getUser().name, null, session.getUser().phoneInfo.getPhoneNumber());
    }

    @Override
    public void onActivityAction(final String name, String phoneNumber, String email) {
        // A null or empty name is ignored silently, with no dialog and no request.
        if (TextUtils.isEmpty(name)) return;
        // The comparison ignores case, so renaming "Bob" to "bob" counts as no change and sends
        // nothing.
        if (!name.equalsIgnoreCase(session.getUser().name)) {
            final DialogData data = new DialogData(DialogData.Type.PROGRESS);
            data.setMessageResId(R.string.saving);
            if (adapter != null) adapter.showDialog(data);
            UserProfile profile = new UserProfile();
            profile.name = name;
            // The current image URL is copied into the update so it is sent alongside the new
            // name; ProfileImagePresenter keeps this field current after an upload.
            profile.profilePic = session.getUser().imageUrl;
            profileService.updateProfile(profile)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(new Observer<Data<Success>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Data<Success> data) {
                            // The session name changes only after the server answers, so until
                            // then canHandleActivityAction still reports the name as changed.
                            session.setUserName(name);
                            if (adapter != null) {
                                adapter.dismissLoading();
                                adapter.hideActivityLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure the session keeps the old name; dialog cleanup is left to
                            // the inherited handleError.
                            handleError(throwable);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public boolean canHandleActivityAction(String name, String phoneNumber, String email) {
        // True when the action would change nothing: an empty name matches only an empty session
        // name, otherwise names match case-insensitively. For example, "bob" against session "Bob"
        // gives true, and "" against "Bob" gives false.
        return TextUtils.isEmpty(name) ? TextUtils.isEmpty(session.getUser().name) : name.equalsIgnoreCase(session.getUser().name);
    }

    @Override
    public void onActivityStart() {
        if (adapter != null) adapter.finishActivity();
    }

    @Override
    public void onActivityIntent(Intent i) {
        android.os.Bundle bundle = MobileLoginFlowPresenter.fromIntent(i);
        // 851 must match the request code checked in onActivityResult, or the returned intent is
        // never launched.
        if (adapter != null) adapter.showActivityResult(bundle, 851);
    }

    @Override
    public void onActivityStop() {
        // The progress dialog goes up before the token check, so a missing token replaces it with
        // the error dialog and no logout request is made.
        showProgressDialog(R.string.dialog_logging_out);
        Token token = session.getToken();
        if (token == null) {
            showErrorDialog(R.string.error, R.string.error_log_out);
            return;
        }
        performLogout(token);
    }

    private void performLogout(Token token) {
        // The header value is built from the token fetched before the session is cleared on the
        // next line.
        String accessToken = "Bearer " + token.token;
        // Local logout (clearing the session and reloading config) happens before and independent
        // of the server call, so a failed request still leaves the user logged out locally.
        session.clear();
        cacheManager.loadConfig();
        authService.logout(accessToken)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(new Observer<Success>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {}

                    @Override
                    public void onNext(Success success) {
                        if (adapter != null) {
                            adapter.dismissLoading();
                            adapter.recreateActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleError(throwable);
                        // The activity is recreated even on failure, matching the already-cleared
                        // local session.
                        if (adapter != null) adapter.recreateActivity();
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 851 with a non-null intent is relayed;
        // cancellations and other codes reach only the base handler.
        if (requestCode == 851 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            if (adapter != null) adapter.launchIntent(data);
        }
    }
}
