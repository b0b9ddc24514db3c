package com.zenletor.logic.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenletor.entity.Location;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private LocationProvider provider() {
        return new LocationProvider(api.application, api.mainApi, Schedulers.trampoline(),
                Schedulers.trampoline(), api.preferences);
    }

    @Test
    public void serverLocationIsUsedAndRememberedAcrossRestarts() {
        Location location = provider().observeLocation().blockingFirst();
        assertEquals("NG", location.iso);
        assertEquals("Lagos", location.city);

        api.stopServer();
        assertEquals("NG", provider().getCountryCode());
    }

    @Test
    public void weekOldLocationGivesWayToTheNetworkCountry() {
        Location old = new Location();
        old.iso = "NG";
        old.country = "Nigeria";
        old.timeStamp = System.currentTimeMillis() - 8 * 86400_000L;
        api.preferences.edit().putString("LOCATION_INFO", api.gson.toJson(old)).apply();
        shadowOf((TelephonyManager) api.application.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("za");
        api.stopServer();

        assertEquals("za", provider().getCountryCode());
    }
}
