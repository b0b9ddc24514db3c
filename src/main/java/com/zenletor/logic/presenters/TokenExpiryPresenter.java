/*
 * Ends the user's session when the screen is opened for an expired token, and keeps the view in
 * its offline state while connectivity is watched. attachView checks the token-expiry flag; when
 * it is set, the local session and config are cleared, a server logout is sent and the DRM cache
 * is emptied. Each activity start resubscribes to the event bus and shows the offline view, a
 * disconnection event shows it again, and activity destruction disposes the subscription.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.dialog.ConfirmPresenter;
import com.zenletor.core.ui.dialog.ConfirmView;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.Token;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.InternetConnectivityEvent;

import io.reactivex.disposables.Disposable;

public final class TokenExpiryPresenter extends BasePresenter<ConfirmView> implements ConfirmPresenter {

    public static final Companion Companion = new Companion();

    /**
     * Event-bus subscription, replaced on each start and set to null on destroy.
     */
    private Disposable disposable;
    private final UserSession userSession;
    private final AuthApi authApi;
    private final RealmProvider realmProvider;
    private final DrmManager drmManager;
    private final ContentDownloadManager downloadManager;
    private final AppConfigStore appConfigStore;
    private final ContentHandler contentHandler;

    public TokenExpiryPresenter(UserSession userHandler, AuthApi loginService, RealmProvider dbProvider, DrmManager drmManager, ContentDownloadManager contentDownloadManager, AppConfigStore configHandler, ContentHandler contentHandler)
    {
        super();
        userSession = userHandler;
        authApi = loginService;
        realmProvider = dbProvider;
        this.drmManager = drmManager;
        downloadManager = contentDownloadManager;
        appConfigStore = configHandler;
        this.contentHandler = contentHandler;
    }

    @Override
    public void attachView(ConfirmView adapter, Bundle savedInstanceState) {
        super.attachView(adapter, savedInstanceState);
        // Only a bundle with the flag set to true clears the session; a null bundle or a missing
        // flag leaves the session alone.
        boolean shouldLogout = savedInstanceState != null && savedInstanceState.getBoolean("EXTRA_IS_FROM_TOKEN_EXPIRY", false);
        if (shouldLogout) {
            clearSessionOnExpiry();
        }
    }

    /**
     * Reads the token, ends the local session and resets the stored config, then asks the server
     * to log out with that token, then drops DRM licenses.
     */
    private final void clearSessionOnExpiry() {
        Token token = userSession.getToken();
        userSession.clear();
        appConfigStore.clearConfig();
        // With no stored token the server logout is skipped, but the local clearing and the DRM
        // step still run.
        if (token != null) {
            // Invalidate the expired token on the server as well
            String authHeader = "Bearer " + token.token;
            authApi.logout(authHeader)
                    .subscribe(LogoutSuccessConsumer.INSTANCE, LogoutErrorConsumer.INSTANCE);
        }
        try {
            // DRM failures are logged and not rethrown, so attachView still completes.
            drmManager.clearCache();
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Runs on every start, so the offline view is shown and the subscription renewed each
        // time.
        showOfflineState();
    }

    private final void showOfflineState() {
        observeNetwork();
        ConfirmView adapter = this.adapter;
        if (adapter != null) {
            adapter.showOfflineView();
        }
    }

    /**
     * Watches the connectivity events until the activity is destroyed; losing the connection
     * shows the offline view.
     */
    private final void observeNetwork() {
        // Disposing the previous subscription first keeps repeated starts from stacking handlers.
        disposeIfActive(disposable);
        disposable = EventBus.instance.observe().subscribe(event -> {
            ConfirmView view = this.adapter;
            // Only a disconnected InternetConnectivityEvent acts. Other events, connected events
            // and events with no view attached are ignored.
            if (event instanceof InternetConnectivityEvent && !((InternetConnectivityEvent) event).isConnected() && view != null) {
                view.showOfflineView();
            }
        }, ErrorLogger.INSTANCE);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        disposeIfActive(disposable);
        // Setting it to null lets the next start begin fresh.
        disposable = (Disposable) null;
    }

    private final void disposeIfActive(Disposable disposable) {
        // Handles null, and leaves an already-disposed subscription alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The flag set there is the one attach reads to decide whether to clear the session.
         */
        public final Bundle createArguments() {
            return SessionExpired.Companion.create();
        }
    }

}
