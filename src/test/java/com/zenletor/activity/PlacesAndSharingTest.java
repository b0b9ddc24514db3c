package com.zenletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.nearby.connection.LocalConnectionsClient;
import com.google.android.material.tabs.TabLayout;
import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.MovieTransferCard;
import com.zenletor.core.model.KioskLocationData;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.p2p.P2pConnector;
import com.zenletor.p2p.P2pListener;
import com.zenletor.p2p.Peer;
import com.zenletor.plus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The locations screens (kiosks from the bundled store list, dealers from the server stand-in,
 * a place's details) and the sharing screens (a receiver scanning for a sender, a sender listing
 * its downloads), each opened as the app opens it, with a second device played by a P2pConnector
 * of the test's own on the nearby connections stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesAndSharingTest extends AppWithServer {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        DownloadGraph.workManagerOfThisApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        LocalConnectionsClient.reset();
    }

    /** A fix in Lagos, as the GPS reports it. */
    private void inLagos() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(6.45);
        fix.setLongitude(3.39);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Taps the list's first row (the list lays out its rows first). */
    private static void tapFirst(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
    }

    @Test
    public void theKioskNearTheUserIsListedFromTheStoreListAndItsDetailsGiveDirections() throws Exception {
        ActivityController<LocationsMapActivity> opened = Robolectric.buildActivity(LocationsMapActivity.class).setup();
        // Robolectric runs what onResume posts (the map's readiness) before it puts the screen in a
        // window, where a device does the other way round; the map is taken up on the next resume.
        Activity map = opened.pause().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        inLagos();

        RecyclerView kiosks = list(map, R.id.locations_recycler_view);
        DownloadGraph.await(() -> kiosks.getAdapter().getItemCount() == 1);
        assertEquals("1 kiosk found", ((TextView) map.findViewById(R.id.locations_recycler_view_header)).getText().toString());
        tapFirst(kiosks);

        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(LocationsDetailActivity.class.getName(), details.getComponent().getClassName());
        KioskLocationData kiosk = details.getParcelableExtra(LocationsDetailActivity.LOCATION_DATA_EXTRA);
        Activity shown = Robolectric.buildActivity(LocationsDetailActivity.class, details).setup().get();
        assertEquals("Kiosk", ((TextView) shown.findViewById(R.id.location_name)).getText().toString());
        shown.findViewById(R.id.directions_button).performClick();

        Intent directions = shadowOf(shown).getNextStartedActivity();
        assertEquals("google.navigation:q=" + kiosk.getLatitude() + "," + kiosk.getLongitude() + "&mode=w",
                directions.getData().toString());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
    }

    @Test
    public void theDealersTabListsTheServersDealerAndItsDetailsOpenAWhatsAppChat() throws Exception {
        Activity map = Robolectric.buildActivity(LocationsMapActivity.class).setup().get();
        TabLayout tabs = map.findViewById(R.id.locations_tabs);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        inLagos();

        RecyclerView dealers = list(map, R.id.locations_recycler_view);
        DownloadGraph.await(() -> dealers.getAdapter().getItemCount() == 1);
        tapFirst(dealers);

        Intent details = shadowOf(map).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(LocationsDetailActivity.class, details).setup().get();
        assertEquals("Broad Street Kiosk", ((TextView) shown.findViewById(R.id.location_name)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.directions_button).getVisibility());
        shown.findViewById(R.id.whats_app_button).performClick();

        Intent chat = shadowOf(shown).getNextStartedActivity();
        assertTrue(chat.getData().toString().startsWith("https://api.whatsapp.com/send?phone=2341555011&text="));
        assertEquals("com.whatsapp", chat.getPackage());
    }

    @Test
    public void theReceiveScreenShowsTheSenderItFindsNearby() throws Exception {
        P2pConnector sender = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));
        sender.startBroadcasting("Ada Okafor", null);
        // room for what it receives (the screen asks for 100 MB)
        String downloads = IrokoApplication.getSharedInstance().getAppComponent().contentDownloadManager().getDownloadPath();
        ShadowStatFs.registerStats(downloads, 1_000_000, 1_000_000, 1_000_000);

        Activity receive = Robolectric.buildActivity(P2PReceiveActivity.class).setup().get();

        RecyclerView peers = list(receive, R.id.device_list_recycler_view);
        DownloadGraph.await(() -> peers.getAdapter().getItemCount() == 1);
        // shown as it is found, while the scan runs, not only when its ten seconds are up
        assertTrue(IrokoApplication.getSharedInstance().getAppComponent().featureFlags().isDiscovering());
        assertEquals(View.VISIBLE, peers.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(receive.getString(R.string.p2p_peers_discovered, 1),
                ((TextView) receive.findViewById(R.id.device_count_text_view)).getText().toString());
    }

    /** Turned while it waits for a receiver, the send screen still ends the session on Cancel. */
    @Test
    public void theSendScreenStillCancelsOnceTurned() throws Exception {
        Activity send = Robolectric.buildActivity(P2PSendActivity.class).setup().recreate().get();
        send.findViewById(R.id.cancel_button).performClick();
        assertTrue(send.isFinishing());
    }

    /** Turned while it scans, the receive screen still ends the session on Cancel. */
    @Test
    public void theReceiveScreenStillCancelsOnceTurned() throws Exception {
        Activity receive = Robolectric.buildActivity(P2PReceiveActivity.class).setup().recreate().get();
        receive.findViewById(R.id.cancel_button).performClick();
        assertTrue(receive.isFinishing());
    }

    /** Turned while it connects to the sender picked, the receive screen still names that sender. */
    @Test
    public void theReceiveScreenTurnedWhileConnectingKeepsTheSenderPicked() throws Exception {
        P2pConnector sender = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));
        sender.startBroadcasting("Ada Okafor", null);
        String downloads = IrokoApplication.getSharedInstance().getAppComponent().contentDownloadManager().getDownloadPath();
        ShadowStatFs.registerStats(downloads, 1_000_000, 1_000_000, 1_000_000);
        ActivityController<P2PReceiveActivity> opened = Robolectric.buildActivity(P2PReceiveActivity.class).setup();
        RecyclerView peers = list(opened.get(), R.id.device_list_recycler_view);
        DownloadGraph.await(() -> peers.getAdapter().getItemCount() == 1);
        tapFirst(peers);
        // the sender is picked by its name
        peers.getChildAt(0).findViewById(R.id.device_name_text_view).performClick();
        DownloadGraph.await(() -> opened.get().findViewById(R.id.subtitle_text_view) != null);

        Activity turned = opened.recreate().get();
        assertEquals(turned.getString(R.string.p2p_connecting_subtitle, "Ada Okafor"),
                ((TextView) turned.findViewById(R.id.subtitle_text_view)).getText().toString());
        opened.pause().stop().destroy();
    }

    @Test
    public void theSendScreenListsTheDownloadsOnceAReceiverConnects() throws Exception {
        File movie = new File(app.getFilesDir(), "1001.mp4");
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(new byte[4096]);
        }
        IrokoApplication.getSharedInstance().getAppComponent().contentDownloadManager()
                .attachDownloadedFile(1001L, movie, download -> { }, error -> { });

        Activity send = Robolectric.buildActivity(P2PSendActivity.class).setup().get();
        P2pConnector receiver = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));
        List<Peer> found = new ArrayList<>();
        receiver.setPeerListener(new P2pListener() {
            @Override
            public void onPeersChanged(List<Peer> peers) {
                found.addAll(peers);
            }
        });
        receiver.startDiscovery(null);
        DownloadGraph.await(() -> !found.isEmpty());
        receiver.stopDiscovery(null);
        receiver.requestConnection("Kemi Balogun", found.get(0), null);
        // the sending user accepts the receiver
        DownloadGraph.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<String> files = new ArrayList<>();
        DownloadGraph.await(() -> {
            files.clear();
            RecyclerView shown = send.findViewById(R.id.files_recycler_view);
            if (shown != null) {
                for (BaseCard card : ((CardAdapter) shown.getAdapter()).getCards()) {
                    if (card instanceof MovieTransferCard) {
                        files.add(((MovieTransferCard) card).getData().getFileName());
                    }
                }
            }
            return !files.isEmpty();
        });
        assertEquals(Collections.singletonList("1001.mp4"), files);
        assertEquals(send.getString(R.string.p2p_sending_to, "Kemi Balogun"),
                ((TextView) send.findViewById(R.id.connected_device_text_view)).getText().toString());
    }
}
