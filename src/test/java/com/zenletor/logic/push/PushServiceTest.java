package com.zenletor.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.pushwoosh.notification.PushData;
import com.squareup.picasso.Picasso;
import com.zenletor.deeplink.DeepLinkHandlerFactory;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.util.PushNotificationHelperFactory;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The push service and its notification factory, with the notification helper handed on as the
 * Application hands it on; the user has push notifications on and the catalogue is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private PushNotificationFactory pushes;
    private PushService push;
    private ShadowNotificationManager shade;

    @Before
    public void setUp() {
        DownloadGraph graph = new DownloadGraph(api);
        graph.syncCatalogue();
        graph.session.setPushNotificationOn(true);
        Scheduler now = Schedulers.trampoline();
        pushes = PushNotificationFactoryFactory.create(() -> graph.realm, () -> api.application).get();
        push = PushServiceFactory.create(() -> api.application, () -> pushes, () -> api.preferences,
                () -> api.mainApi, () -> now, () -> now, () -> graph.contents).get();
        push.setListener(PushNotificationHelperFactory.create(() -> api.application,
                () -> new Picasso.Builder(api.application).build(), () -> graph.session,
                () -> new ShortcutHelper(api.application), () -> graph.contents, () -> api.preferences,
                DeepLinkHandlerFactory.create(() -> graph.contents, () -> graph.analytics),
                () -> graph.analytics).get());
        shade = shadowOf((NotificationManager) api.application.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aFinishedDownloadIsAnnounced() throws Exception {
        push.showDownloadNotification(1001L);

        DownloadGraph.await(() -> shade.size() == 1);
        Notification notice = shade.getNotification(1001);
        assertEquals("Download complete", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The Wedding Party is ready to watch",
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPushedTitleIsShownByTheAppNotByPushwoosh() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", "The Wedding Party is here");
        extras.putString("u", "{\"content_id\":1001,\"type\":\"film\"}");

        // Pushwoosh hands pushes over off the main thread
        Notification own = Executors.newSingleThreadExecutor()
                .submit(() -> pushes.onGenerateNotification(new PushData(extras))).get();

        assertNull(own);
        Notification notice = shade.getNotification(1001);
        assertEquals("Zenletor Plus", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The Wedding Party is here", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
