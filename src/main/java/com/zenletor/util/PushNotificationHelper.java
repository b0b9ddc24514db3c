/*
 * Shows system notifications for finished downloads and for incoming content pushes, and keeps one
 * launcher shortcut, "push_notification_shortcut", tied to the latest push. Except for silent
 * links, both paths need a signed-in user with notifications on. They build a notification through
 * createNotificationBuilder with a PendingIntent from createContentIntent, create the channel on
 * Android O and later, and post it through NotificationManager. createShortcut stores its publish
 * time under "last_modified_push_shortcut", and clearStaleShortcut, run from the constructor,
 * reads that key to drop a shortcut older than a day. Download notifications are built on a new
 * RxJava thread; content notifications run on the caller's thread.
 */
package com.zenletor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.squareup.picasso.Picasso;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.activity.SeriesActivity;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.UserSession;
import com.zenletor.db.MediaItemInfo;
import com.zenletor.deeplink.DeepLinkHandler;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.locator.DateUtils2;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.plus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class PushNotificationHelper implements DownloadNotifier {
    private final Context appContext;
    private final Picasso imageLoader;
    private final UserSession settings;
    private final ShortcutHelper shortcutManager;
    private final SharedPreferences preferences;
    private final DeepLinkHandler repository;
    private final AnalyticsTracker analytics;
    private final ContentHandler downloads;
    /**
     * Stays null when CleverTap cannot be obtained; push event reporting checks for null and is
     * skipped in that case.
     */
    private CleverTapAPI clevertap = null;
    public PushNotificationHelper(Context context, Picasso imageLoader, UserSession settings, ShortcutHelper shortcutManager, ContentHandler downloads, SharedPreferences preferences, DeepLinkHandler repository, AnalyticsTracker analytics) {
        this.appContext = context;
        this.imageLoader = imageLoader;
        this.settings = settings;
        this.shortcutManager = shortcutManager;
        this.downloads = downloads;
        this.preferences = preferences;
        this.repository = repository;
        this.analytics = analytics;
        // Runs after preferences and shortcutManager are assigned, because it reads and edits
        // both. A failed CleverTap lookup is only logged, so construction still succeeds.
        clearStaleShortcut();
        try {
            clevertap = CleverTapAPI.getDefaultInstance(appContext);
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    // The push shortcut is removed once it is at least a day old
    private void clearStaleShortcut() {
        // -1 marks that no shortcut time is recorded. Removing the key afterwards stops the check
        // from repeating until a new shortcut is published.
        long lastShortcutModifiedAt = preferences.getLong("last_modified_push_shortcut", -1);
        if (lastShortcutModifiedAt != -1) {
            if (DateUtils2.daysBetween(DateUtils2.toUTCDateTime(lastShortcutModifiedAt), DateUtils2.toUTCDateTime(new Date())) >= 1) {
                shortcutManager.removeShortcuts("push_notification_shortcut");
                preferences.edit()
                        .remove("last_modified_push_shortcut")
                        .apply();
            }
        }
    }

    @Override
    public void showDownloadNotification(Bundle extras, long mediaId, Context context) {
        // The work runs on the scheduler from Schedulers.newThread(), not on the caller's thread;
        // errors go to AppLog and the Boolean result is ignored.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> runDownloadNotification(extras, mediaId, context, emitter))
                .subscribeOn(Schedulers.newThread())
                .subscribe(PushNotificationHelper::consume, AppLog::error);
    }

    private void runDownloadNotification(Bundle extras, long mediaId, Context context, ObservableEmitter e) throws Exception {
        buildDownloadNotification(extras, mediaId, context);
        Observable.just(true);
    }

    private void buildDownloadNotification(Bundle extras, long mediaId, Context context) {
        if (settings.getUser() == null || !settings.getUser().isNotificationOn()) {
            return;
        }

        PendingIntent contentIntent = null;
        // Episode is checked before film, so an id that is both opens the series screen; an id
        // that is neither gets no notification.
        if (downloads.isEpisode(mediaId)) {
            contentIntent = createContentIntent(extras, mediaId, true, null);
        } else if (downloads.isFilm(mediaId)) {
            contentIntent = createContentIntent(extras, mediaId, false, null);
        }

        if (contentIntent != null) {
            // Episodes and films both take their text from getEpisodeTitle.
            String mediaTitle = downloads.getEpisodeTitle(mediaId);
            String mediaTextMessage = appContext.getString(R.string.notification_download_message, mediaTitle);
            NotificationCompat.Builder notificationBuilder = createNotificationBuilder(contentIntent,
                    appContext.getString(R.string.notification_download_title),
                    mediaTextMessage,
                    "com.zenletor.plus.download_notification_channel_id"
            );
            notificationBuilder
                    .setGroupSummary(true)
                    .setGroupAlertBehavior(NotificationCompat.PRIORITY_HIGH)
                    .setGroup("com.zenletor.plus.download_notification_group_id");

            try {
                NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String title = appContext.getString(R.string.download_notification_channel_name);
                        String description = appContext.getString(R.string.download_notification_channel_description);
                        int importance = NotificationManager.IMPORTANCE_LOW;
                        NotificationChannel mChannel = new NotificationChannel("com.zenletor.plus.download_notification_channel_id", title, importance);
                        mChannel.setDescription(description);
                        mChannel.setShowBadge(true);
                        nm.createNotificationChannel(mChannel);
                        notificationBuilder.setChannelId("com.zenletor.plus.download_notification_channel_id");
                    }
                    Notification notification = notificationBuilder.build();
                    // The long media id is narrowed to an int notification id, so a later download
                    // of the same id replaces the earlier notification.
                    nm.notify((int) mediaId, notification);
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        }
    }

    private NotificationCompat.Builder createNotificationBuilder(PendingIntent contentIntent,
                                          String notificationTitle,
                                          String notificationMessage,
                                          String notificationChannel) {
        // Each notification uses the default notification sound and white lights (-1 is ARGB
        // 0xFFFFFFFF) that blink one second on and one second off, and it cancels itself when
        // tapped.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, notificationChannel)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                .setAutoCancel(true)
                .setContentTitle((CharSequence) notificationTitle)
                .setContentText((CharSequence) notificationMessage)
                .setSound(sound)
                .setLights(-1, 1000, 1000)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        // Only the general push channel gets visibility 1, public, which shows the full content on
        // the lock screen; download notifications keep the default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (notificationChannel.equals("com.zenletor.plus.notification_channel_id")) {
                notificationBuilder.setVisibility(1);
            }
        }
        return notificationBuilder;
    }

    private PendingIntent createContentIntent(Bundle extras, long mediaId, boolean isSeries, Uri deepLink) {
        Intent mainIntent;

        // A deep link takes precedence over the details screen. All deep-link intents share
        // request code 0, and FLAG_UPDATE_CURRENT lets a newer one replace the extras of a
        // matching earlier PendingIntent.
        if (deepLink != null) {
            mainIntent = repository.buildMainIntent(appContext, deepLink);
            return PendingIntent.getActivity(appContext, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent detailsIntent;
        Class<?> detailsClass = isSeries ? SeriesActivity.class : MovieDetailsActivity.class;
        detailsIntent = new Intent(appContext, detailsClass);
        detailsIntent.putExtras(extras);
        // The task stack adds the details activity's declared parents, so Back from the
        // notification stays in the app. Using the media id as the request code keeps one
        // PendingIntent per item.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        stackBuilder.addNextIntentWithParentStack(detailsIntent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent((int) mediaId, PendingIntent.FLAG_UPDATE_CURRENT);
        // If the stack builder returns null, this falls back to a plain activity PendingIntent
        // without the parent stack.
        if (contentIntent == null) {
            contentIntent = PendingIntent.getActivity(appContext, (int) mediaId,
                    detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    /**
     * Builds the single details intent used as the shortcut target; extras are optional here.
     */
    private Intent createIntent(Bundle extras, boolean isSeries) {
        Class<?> actviityClass = isSeries ? SeriesActivity.class : MovieDetailsActivity.class;
        Intent intent = new Intent(appContext, actviityClass);
        if(extras != null) {
            intent.putExtras(extras);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        stackBuilder.addNextIntentWithParentStack(intent);
        return intent;
    }

    @Override
    public void showContentNotification(Bundle extras, MediaItemInfo item, Context context) {

        // Silent links are handled right away without showing a notification
        if(item.thumbnailUri != null && repository.isSilentLink(item.thumbnailUri)) {
            repository.handleLink(appContext, item.thumbnailUri);
            return;
        }
        AppLog.debug("Show content notification: " + extras);
        Bitmap bitmap = null;
        final String CHANNEL_ID = "com.zenletor.plus.notification_channel_id";
        // This check comes after the silent-link branch, so silent links are handled even when
        // notifications are off.
        if (settings.getUser() == null || !settings.getUser().isNotificationOn()) {
            return;
        } else AppLog.debug("Show content notification: notification enabled");

        // The image is only fetched synchronously when off the main thread
        if(!Thread.currentThread().getName().equalsIgnoreCase("main")) {
            try {
                // item.subtitle serves as the image address. The call blocks until the image
                // loads, and on IOException the notification is shown without a picture.
                bitmap = imageLoader.load(item.subtitle).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // item.durationMs is passed as the media id and item.live as the series flag, with
        // item.thumbnailUri as the deep link that overrides the details screen when it is present.
        PendingIntent contentIntent = createContentIntent(extras, item.durationMs, item.live, item.thumbnailUri);

        String title = appContext.getString(R.string.app_name);
        String message = item.title;

        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(
                contentIntent,
                title,
                message,
                CHANNEL_ID);

        if(bitmap != null) {
            // Constructing the style with the builder attaches it to that builder, so no separate
            // setStyle call is needed; the expanded view shows the picture with the message as its
            // title.
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(notificationBuilder);
            style.bigPicture(bitmap);
            style.setBigContentTitle(message);
        }

        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        try {
            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelName = appContext.getString(R.string.notification_channel_name);
                    String description = appContext.getString(R.string.notification_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                    mChannel.setDescription(description);
                    mChannel.setShowBadge(true);
                    nm.createNotificationChannel(mChannel);
                    // The shortcut id links this notification to the launcher shortcut.
                    notificationBuilder.setChannelId(CHANNEL_ID)
                        .setShortcutId("push_notification_shortcut");
                } else {
                    // Runs only below Android O, and createShortcut itself needs API 25, so the
                    // shortcut is published only on API 25. O and later only reference its id.
                    createShortcut(extras, item, bitmap);
                }
                Notification notification = notificationBuilder.build();
                // The same durationMs value is the notification id, so a new push for the same
                // item replaces the earlier one.
                nm.notify((int) item.durationMs, notification);

                // Reporting needs both a CleverTap instance and item.downloaded. The "DeepLink
                // Viewed" event is sent only inside this block, with the link as its property.
                if(clevertap != null && item.downloaded) {
                    clevertap.event.pushNotificationEvent(extras);
                    if(item.thumbnailUri != null) {
                        try {
                            HashMap<String, Object> prop = new HashMap<>();
                            prop.put("link", item.thumbnailUri.toString());
                            analytics.trackEventWithProperties("DeepLink Viewed", prop);
                        } catch (Exception e) {
                            AppLog.error(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    private void createShortcut(Bundle extras, MediaItemInfo item, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager.removeShortcuts("push_notification_shortcut");
            String title = getShortcutLabel(item);
            Intent intent = createIntent(extras, item.live);
            intent.setAction(Intent.ACTION_VIEW);
            // Without a downloaded image, the shortcut uses the notification icon.
            Icon icon = bitmap == null ? Icon.createWithResource(appContext, R.drawable.ic_notification) : Icon.createWithBitmap(bitmap);
            ShortcutInfo myShortcut = new ShortcutInfo.Builder(appContext, "push_notification_shortcut")
                    .setShortLabel(title)
                    .setLongLabel(title)
                    .setIcon(icon)
                    .setRank(1)
                    .setIntent(intent)
                    .build();
            shortcutManager.replaceShortcuts(myShortcut);
            // The stored time starts the one-day period after which clearStaleShortcut removes the
            // shortcut on a later construction.
            preferences.edit()
                    .putLong("last_modified_push_shortcut", System.currentTimeMillis())
                    .apply();
        }
    }

    private String getShortcutLabel(MediaItemInfo item) {
        String title = downloads.getEpisodeTitle(item.durationMs);
        // TextUtils.isEmpty covers null as well as "", so a missing title falls back to the series
        // or movie label chosen by item.live.
        if (TextUtils.isEmpty(title)) {
            if (item.live) {
                title = appContext.getString(R.string.app_shortcut_push_tv_series);
            } else {
                title = appContext.getString(R.string.app_shortcut_push_movie);
            }
        }
        return title;
    }

    private static void consume(Boolean ignored) throws Exception {

    }

    @Override
    public void cancelAll() {
        // The shortcut is removed outside the try block, so a failure there reaches the caller,
        // while NotificationManager errors are only logged.
        shortcutManager.removeShortcuts("push_notification_shortcut");
        try {
            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }
}
