/*
 * Receives push payloads from the Pushwoosh SDK and turns each one into an in-app content
 * notification instead of a system Notification. The bundle is mapped to a MediaItemInfo. The
 * matching Content row is then read from Realm to choose between series and movie arguments. The
 * result goes to the DownloadNotifier that PushService installs through setListener. Without a
 * listener, the payload is only mapped and logged.
 */
package com.zenletor.logic.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.db.Content;
import com.zenletor.db.ContentMapper;
import com.zenletor.db.MediaItemInfo;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.pushwoosh.notification.AbsNotificationFactory;
import com.pushwoosh.notification.PushData;

import io.realm.Realm;

public class PushNotificationFactory extends AbsNotificationFactory {

    private final Context context;
    private final RealmProvider realmProvider;
    private DownloadNotifier listener;

    public PushNotificationFactory(RealmProvider realmProvider, Application application) {
        this.realmProvider = realmProvider;
        context = application;
    }

    @Override
    public Notification onGenerateNotification(PushData extras) {
        Bundle bundle = extras.getExtras();
        handleBundle(bundle);
        // Returns null rather than a built Notification; showing anything is left to the listener
        // called in handleBundle.
        return null;
    }

    public void handleBundle(Bundle bundle) {
        AppLog.debug("Thread: " + Thread.currentThread().getName());
        AppLog.debug("Generate notification :" + bundle);

        // Passes CleverTap's fromCleverTap flag for this bundle to the mapper alongside the bundle
        // itself.
        MediaItemInfo pushNotification = ContentMapper.toPushNotification(bundle, CleverTapAPI.getNotificationInfo(bundle).fromCleverTap);

        Realm realm = realmProvider.getRealm();
        // Looks up the Content row whose id equals the mapped durationMs value.
        Content content = realm.where(Content.class)
                .equalTo("id", pushNotification.durationMs)
                .findFirst();

        // The content type must be read before realm.close(), because Realm objects cannot be used
        // after close. Example: a row of type "episode" gives live = true, while a "film" row or
        // no row at all gives live = false.
        pushNotification.live = content != null && !content.getContentType().equals("film");
        realm.close();

        if (listener != null) {
            // live selects series arguments and otherwise movie arguments; both are built from the
            // same durationMs value used in the query.
            Bundle b = pushNotification.live ?
                    SeriesDetailPresenter.createContentArgs(pushNotification.durationMs) :
                    MovieDetailsPresenter.Companion.createArguments(pushNotification.durationMs);
            listener.showContentNotification(b, pushNotification, context);
        }
    }

    @Override
    public void onPushReceived(PushData data) {
        AppLog.debug("On push received: " + data.getMessage() + ", " + data.isAppOnForeground());
    }

    @Override
    public void onPushHandle(Activity activity) {
        AppLog.debug("Push handle: " + activity.getLocalClassName());
    }

    public void setListener(DownloadNotifier listener) {
        this.listener = listener;
    }
}
