package com.zenletor.logic.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.db.Dealer;
import com.zenletor.db.HotSpot;
import com.zenletor.db.StoreInfo;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreRepositoryTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void dealersAndHotspotsAreStoredAndFoundInTheMapViewport() {
        Realm.init(api.application);
        RealmProvider database = new RealmProvider(api.application, api.preferences);
        database.clearDatabase();
        StoreRepository stores = new StoreRepository(api.application, database, api.mainApi,
                Schedulers.trampoline(), Schedulers.trampoline());
        assertFalse(stores.hasDealers());

        assertTrue(stores.loadDealers().blockingFirst());
        assertTrue(stores.loadHotSpots().blockingFirst());
        assertTrue(stores.hasDealers());
        assertTrue(stores.hasHotSpots());

        LatLngBounds lagos = new LatLngBounds(new LatLng(6.3, 3.2), new LatLng(6.7, 3.6));
        List<Dealer> dealers = stores.getDealersInBounds(lagos).blockingFirst();
        assertEquals(1, dealers.size());
        assertEquals("Broad Street Kiosk", dealers.get(0).getName());
        List<HotSpot> hotSpots = stores.getHotSpotsInBounds(lagos).blockingFirst();
        assertEquals(1, hotSpots.size());
        assertEquals(801L, hotSpots.get(0).getId());

        // a failed download keeps what was stored
        api.stopServer();
        stores.loadDealers().onErrorReturnItem(false).blockingFirst();
        assertTrue(stores.hasDealers());
    }

    @Test
    public void theBundledStoreListIsImportedOnceAndFoundInTheMapViewport() {
        Realm.init(api.application);
        RealmProvider database = new RealmProvider(api.application, api.preferences);
        database.clearDatabase();
        StoreRepository stores = new StoreRepository(api.application, database, api.mainApi,
                Schedulers.trampoline(), Schedulers.trampoline());

        assertTrue(stores.loadStoreList().blockingFirst());
        assertTrue(stores.loadStoreList().blockingFirst());

        LatLngBounds lagos = new LatLngBounds(new LatLng(6.3, 3.2), new LatLng(6.7, 3.6));
        List<StoreInfo> found = stores.getStoresInBounds(lagos).blockingFirst();
        assertEquals(1, found.size());
        assertEquals("Lagos", found.get(0).getTown());
        assertTrue(found.get(0).getActive());
    }
}
