package com.zenletor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenletor.core.model.PhoneInfo;
import com.zenletor.entity.Country;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private CountryManager manager() {
        LocationProvider location = new LocationProvider(api.application, api.mainApi,
                Schedulers.trampoline(), Schedulers.trampoline(), api.preferences);
        return new CountryManager(api.application, location, api.gson);
    }

    @Test
    public void countriesLoadSortedAndPhoneNumbersFollowTheirRules() {
        CountryManager manager = manager();
        List<Country> countries = manager.getCountries();
        for (int i = 1; i < countries.size(); i++) {
            assertTrue(countries.get(i - 1).name.compareTo(countries.get(i).name) <= 0);
        }
        Country nigeria = manager.findCountry("nga");
        assertEquals("+234", nigeria.code);
        assertEquals("Nigeria", nigeria.name);

        assertTrue(manager.isValidPhone(nigeria.code, "0803 123 4567"));
        assertFalse(manager.isValidPhone(nigeria.code, "0803 12"));
        assertFalse(manager.isValidPhone("", "08031234567"));
        PhoneInfo info = manager.buildPhoneInfo(nigeria.code, "0803-123-4567");
        assertEquals("234", info.countryCode);
        assertEquals("8031234567", info.phoneNumber);
        assertEquals("2348031234567", manager.normalizeNumber(nigeria.code, "8031234567"));
        assertEquals("8031234567", manager.formatNumber("234", "08031234567"));
    }

    @Test
    public void numberHintIsSplitIntoCodeAndNationalNumber() {
        Pair<Country, PhoneInfo> parsed = manager().parsePhoneNumber("233241234567");
        assertEquals("+233", parsed.getFirst().code);
        assertEquals("241234567", parsed.getSecond().phoneNumber);

        Pair<Country, PhoneInfo> invalid = manager().parsePhoneNumber("12");
        assertNull(invalid.getFirst().code);
        assertNull(invalid.getSecond().phoneNumber);
    }

    @Test
    public void userCountryComesFromTheSimElseFromTheLocatedCountry() {
        assertEquals("NG", manager().observeUserCountry().blockingFirst().iso);

        shadowOf((TelephonyManager) api.application.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gh");
        assertEquals("Ghana", manager().observeUserCountry().blockingFirst().name);
    }
}
