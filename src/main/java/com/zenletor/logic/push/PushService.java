/*
 * Sets up push messaging and routes push and download events to the app's notifier. The
 * constructor wires the Pushwoosh manager to the PushNotificationFactory, listens for its
 * registration broadcasts and starts a background thread for CleverTap and GCM setup. Broadcasts
 * arrive through receiver: a registration token is sent to the server through MainApi on
 * ioScheduler, while other events are logged or ignored. setListener must be called before any
 * notification can appear, since both showDownloadNotification and the factory need the
 * DownloadNotifier.
 */
package com.zenletor.logic.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.entity.PushToken;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.pushwoosh.PushManager;

import io.reactivex.Scheduler;

/**
 * Push setup and routing behind the PushNotificationManager interface.
 */
public class PushService implements PushNotificationManager {

    private final ContentHandler contentRepository;
    private final PushNotificationFactory notificationFactory;
    private final SharedPreferences preferences;
    private PushManager pushManager = null;
    private CleverTapAPI cleverTap;
    private final Context context;
    private final MainApi tokenRepository;
    private boolean enabled = true;
    private final io.reactivex.Scheduler ioScheduler;
    private final io.reactivex.Scheduler mainScheduler;
    private DownloadNotifier listener;

    public PushService(Application application,
                       PushNotificationFactory notificationFactory,
                       SharedPreferences preferences,
                       MainApi tokenRepository,
                       Scheduler ioScheduler,
                       Scheduler mainScheduler,
                       ContentHandler contentRepository
    ) {
        this.notificationFactory = notificationFactory;
        this.preferences = preferences;
        this.tokenRepository = tokenRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;

        context = application.getApplicationContext();

        this.contentRepository = contentRepository;


        // Any failure in this block is logged and swallowed. If getInstance throws, pushManager
        // stays null, which is why later methods check it before use.
        try {
            pushManager = PushManager.getInstance(context);
            pushManager.setNotificationFactory(notificationFactory);
            // The action string includes this app's package name. receiver is a field initializer,
            // so it is already set when this line runs.
            IntentFilter filter = new IntentFilter(context.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");
            // From Android 13 (TIRAMISU) the receiver is registered with an explicit flag that
            // keeps it from being exported to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            pushManager.onStartup(context);
        } catch (Exception e) {
            AppLog.warn(e);
        }

        // Runs on a separate thread because GoogleCloudMessaging.register blocks on the network.
        // Failures there are only logged.
        new Thread(this::initPushServices).start();
    }

    private void initPushServices() {
        try {
            cleverTap = CleverTapAPI.getDefaultInstance(context);
            String id = GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
            cleverTap.data.pushGcmRegistrationId(id, true);
            CleverTapAPI.createNotificationChannel(context.getApplicationContext(), "com.zenletor.notification_channel_id", "Defaults", "General Notifications", 3, true);
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    @Override
    public void setUserId(long userId) {
        // Skipped when Pushwoosh setup failed; the id is sent as its decimal string.
        if (pushManager != null) {
            pushManager.setUserId(context, Long.toString(userId));
        }
    }

    @Override
    public void showDownloadNotification(long contentId) {
        AppLog.info("contentId: " + contentId);
        // Does nothing while disabled or before setListener has supplied a notifier.
        if (!enabled || listener == null) {
            return;
        }
        Bundle b = null;
        // Films get movie arguments, and episodes get series arguments that also need their season
        // id. Any other content leaves b null, so no notification is shown.
        if (contentRepository.isFilm(contentId)) {
            b = MovieDetailsPresenter.Companion.createArguments(contentId);
        } else if (contentRepository.isEpisode(contentId)) {
            long seasonId = contentRepository.getSeasonId(contentId);
            b = SeriesDetailPresenter.Companion.createContentArgs(contentId, seasonId);
        }
        if (b != null) {
            listener.showDownloadNotification(b, contentId, context);
        }
    }

    @Override
    public void setListener(DownloadNotifier listener) {
        this.listener = listener;
        // The factory gets the same notifier, so push payloads and download events reach one
        // listener.
        notificationFactory.setListener(listener);
    }

    @Override
    public void cancelAll() {
        // Cancels all of this app's system notifications first, then calls the notifier's
        // cancelAll if one is set.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        if (listener != null) {
            listener.cancelAll();
        }
    }

    @Override
    public void registerForPushNotifications() {
        AppLog.debug("Register push notification");
        if (pushManager != null) {
            pushManager.registerForPushNotifications();
        }
    }

    @Override
    public void unregisterForPushNotifications() {
        AppLog.debug("Unregister push notification");
        if (pushManager != null) {
            pushManager.unregisterForPushNotifications();
        }
    }

    private void logReceiveEvent(String message) {
        AppLog.debug("Push message is: " + message);
    }

    private void registerToken(String token) {
        AppLog.debug("push id: " + token);

        final PushToken pushToken = new PushToken();
        pushToken.token = token;

        // Fire-and-forget: the call runs on ioScheduler and its outcome is only logged; nothing
        // retries on error.
        tokenRepository.updatePushToken(pushToken)
                .subscribeOn(ioScheduler)
                .subscribe(PushService::logTokenSuccess, PushService::logTokenError);
    }

    private static void logTokenSuccess(PushToken token) throws Exception {
        AppLog.debug("put token call succeeded: " + token.token);
    }

    private static void logTokenError(Throwable throwable) throws Exception {
        AppLog.warn(throwable);
    }

    private void onRegisterError(String error) {
        AppLog.warn(error);
    }

    private void onUnregisterError(String error) {

    }

    private void onUnregisterEvent(String event) {

    }

    /**
     * Checks the extras in a fixed order and handles only the first key present, so an intent
     * carrying several keys triggers just one handler. Both unregister handlers do nothing.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            AppLog.debug("received push message :" + intent.getExtras());

            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                logReceiveEvent(intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                registerToken(intent.getExtras().getString("REGISTER_EVENT"));
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                onUnregisterEvent(intent.getExtras().getString("UNREGISTER_EVENT"));
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                onRegisterError(intent.getExtras().getString("REGISTER_ERROR_EVENT"));
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                onUnregisterError(intent.getExtras().getString("UNREGISTER_ERROR_EVENT"));
            }
        }
    };
}
