package com.zenletor.logic.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.contract.device.DeviceDetailContract;
import com.zenletor.core.contract.device.DevicesContract;
import com.zenletor.core.contract.device.PairingContract;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.logic.locator.P2PCastLoader;
import com.zenletor.p2p.P2pConnector;

import com.google.android.gms.nearby.connection.LocalConnectionsClient;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class P2pPairingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        LocalConnectionsClient.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The receiving device shows a cast name and broadcasts it; the sending device scans, picks it and
     * asks to connect; the receiving user accepts the dialog and both ends are connected.
     */
    @Test
    public void receiverBroadcastsACastNameAndAcceptsTheScanningSender() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Realm.init(app);
        RealmProvider realm = new RealmProvider(app, app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE));
        CountDownLatch loaded = new CountDownLatch(1);
        P2PCastLoader.instance.load(app, realm, success -> {
            assertTrue(success);
            loaded.countDown();
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        P2pConnector receiving = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));
        P2pConnector sending = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));

        PairingView pairing = new PairingView();
        P2PSendHandler receiver = new P2PSendHandler(receiving, realm, app);
        receiver.attachView(pairing, null, null);
        receiver.onStart();
        idle();
        assertTrue(receiving.isBroadcasting());
        assertTrue(Arrays.asList("Ada Okafor", "Kemi Balogun", "Tunde Adebayo", "Ngozi Eze", "Femi Ogunleye",
                "Amaka Nwosu", "Segun Alade", "Zainab Bello").contains(pairing.pin));

        DevicesView devices = new DevicesView();
        PeerDiscoveryPresenter scan = new PeerDiscoveryPresenter(sending, Schedulers.trampoline(),
                Schedulers.trampoline(), app);
        scan.attachView(devices, null, null);
        scan.onStart2();
        idle();
        assertEquals(1, devices.shown.size());
        PeerDeviceCardData card = devices.shown.get(0);
        assertEquals(pairing.pin, card.getDisplayName());
        // The scan's teardown (it stops the discovery and its timer).
        scan.onStop();

        DetailView detail = new DetailView();
        PeerCardConnectHandler connect = new PeerCardConnectHandler(sending, realm);
        connect.attachView(detail, null, null);
        connect.loadDevice(card);
        idle();
        assertNotNull(pairing.dialog);
        pairing.dialog.getPositiveCallback().run();
        idle();

        assertTrue(receiving.isConnected());
        assertTrue(sending.isConnected());
        assertTrue(events.contains("receiver connected"));
        assertTrue(events.contains("sender connected"));

        receiver.onStop();
        assertTrue(receiving.isConnected());
    }

    private class PairingView implements PairingContract.PairingView {
        String pin;
        DialogData dialog;

        @Override public void showPin(String enteredPin) { pin = enteredPin; }
        @Override public void showPinEntry() { events.add("receiver connected"); }
        @Override public void hidePinDialog() { events.add("receiver failed"); }
        @Override public void dismiss() { events.add("receiver disconnected"); }
        @Override public void showPairingError(String connectionFailure) { }
        @Override public void restoreState(Bundle savedInstanceState) { }
        @Override public void showDialog(DialogData data) { dialog = data; }
        @Override public void dismissLoading() { }
    }

    private static class DevicesView implements DevicesContract.DevicesView {
        List<PeerDeviceCardData> shown = new ArrayList<>();

        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showDevices(List<PeerDeviceCardData> devices) { shown = devices; }
        @Override public void addDevice(PeerDeviceCardData device) { }
        @Override public void restoreState(Bundle savedInstanceState) { }
        @Override public void showDialog(DialogData data) { }
        @Override public void dismissLoading() { }
    }

    private class DetailView implements DeviceDetailContract.DeviceDetailView {
        @Override public void showDeviceName(String name) { }
        @Override public void showEmptyState() { events.add("sender disconnected"); }
        @Override public void clearDevices() { events.add("sender connected"); }
        @Override public void closeScreen() { events.add("sender failed"); }
        @Override public void restoreState(Bundle savedInstanceState) { }
        @Override public void showDialog(DialogData data) { }
        @Override public void dismissLoading() { }
    }
}
