package com.zenletor.logic.connectivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.InternetConnectivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoProviderTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void reachableServerIsReportedAsConnected() throws InterruptedException {
        List<InternetConnectivityEvent> events = new ArrayList<>();
        Disposable observer = EventBus.instance.observe().subscribe(event -> {
            if (event instanceof InternetConnectivityEvent) {
                events.add((InternetConnectivityEvent) event);
            }
        });

        new NetworkInfoProvider(api.application, api.mainApi, new AnalyticsTracker(api.application));
        // the check runs on its own thread and reports on the main thread
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.dispose();

        assertTrue(events.get(0).isConnected());
        assertTrue(NetworkInfoProvider.isConnected());
        assertFalse(NetworkInfoProvider.Companion.isChecking());
    }
}
