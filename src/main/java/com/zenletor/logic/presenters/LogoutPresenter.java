/*
 * Logs the user out through the PlaybackPresenter contract. setMuted builds a bearer header from
 * the stored token, shows a progress dialog, clears the local session, then calls the logout API.
 * The success consumer dismisses the dialog, then either hides controls or shows loading depending
 * on the flag. The error consumer logs the failure, dismisses the dialog and shows loading.
 * Without a stored token, the call does nothing.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.contract.PlaybackContract;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.UserSession;
import com.zenletor.entity.Success;
import com.zenletor.logic.R;
import com.zenletor.logic.api.AuthApi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

public final class LogoutPresenter extends BasePresenter<PlaybackContract.PlaybackView>
    implements PlaybackContract.PlaybackPresenter {
    /**
     * Single shared instance of the empty Companion holder.
     */
    public static final Companion companion=new Companion((DefaultConstructorMarker)null);
    private final UserSession userHandler;
    private final AuthApi loginService;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    public LogoutPresenter(
            Scheduler uiScheduler,
            Scheduler ioScheduler,
            AuthApi loginService,
            UserSession userHandler) {
        super();
        this.uiScheduler = uiScheduler;
        this.ioScheduler = ioScheduler;
        this.loginService = loginService;
        this.userHandler = userHandler;
    }

    /**
     * Clears the local session, logs the user out on the server and
     * then updates the view depending on the given flag.
     */
    @Override
    public void setMuted(boolean muted){
        // With no stored token, no dialog is shown and no request is made.
        if(userHandler.getToken() != null){
            // The header is built before clear() runs below, so the request still carries the
            // token after the local session is cleared.
            final String authHeader = "Bearer " +userHandler.getToken().token;
            showProgressDialog(R.string.dialog_logging_out);
            // The local session is cleared before the server answers, so the user stays logged out
            // locally even when the request fails.
            userHandler.clear();
            // The request is subscribed on the io scheduler and its results are delivered on the
            // UI scheduler. The consumers below read the current adapter, so a detached view
            // simply skips its updates.
            loginService.logout(authHeader)
                    .observeOn(uiScheduler)
                    .subscribeOn(ioScheduler)
                    .subscribe(
                            new Consumer() {
                                @Override
                                public void accept(Object self) {
                                    onLogoutSuccess((Success) self);
                                }

                                public final void onLogoutSuccess(Success success) {
                                    AppLog.debug("logout successful");
                                    PlaybackContract.PlaybackView adapter = LogoutPresenter.this.adapter;
                                    if( adapter !=null) {
                                        adapter.dismissLoading();
                                    }
                                    // The captured flag picks the follow-up: true hides the
                                    // controls, false shows the loading state again.
                                    if(muted){
                                        PlaybackContract.PlaybackView adapter1 = LogoutPresenter.this.adapter;
                                        if( adapter1 != null) {
                                            adapter1.hideControls();
                                        }
                                    }else{
                                        PlaybackContract.PlaybackView adapter1 = LogoutPresenter.this.adapter ;
                                        if(adapter1!=null){
                                            adapter1.showLoading();
                                        }
                                    }
                                }
                            },
                            new Consumer() {
                                @Override
                                public void accept(Object self) {
                                    onLogoutError((Throwable) self);
                                }

                                // On failure, the dialog is dismissed and the loading state is
                                // always shown; the muted flag plays no part here.
                                public final void onLogoutError(Throwable throwable) {
                                    AppLog.warn(throwable);
                                    PlaybackContract.PlaybackView  adapter = LogoutPresenter.this.adapter;
                                    if (adapter != null) {
                                        adapter.dismissLoading();
                                    }
                                    PlaybackContract.PlaybackView adapter1 = LogoutPresenter.this.adapter;
                                    if (adapter1  != null) {
                                        adapter1.showLoading();
                                    }
                                }
                            }) ;

        }
    }
    /**
     * Holder with no members. The constructor that takes a DefaultConstructorMarker only delegates
     * to the private one and ignores its argument.
     */
    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
