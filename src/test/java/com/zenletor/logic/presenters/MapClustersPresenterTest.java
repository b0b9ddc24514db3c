package com.zenletor.logic.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;
import com.zenletor.core.model.MapClusterItem;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.map.LocationListView;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.locator.StoreRepository;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapClustersPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final LatLngBounds lagos = new LatLngBounds(new LatLng(6.3, 3.2), new LatLng(6.7, 3.6));
    private final LatLng user = new LatLng(6.45, 3.39);
    private StoreRepository stores;
    private MapClustersPresenter presenter;
    private ClusterManager<MapClusterItem> clusters;
    private List<KioskLocationData> kiosks;
    private List<DealerLocationData> dealers;
    private List<HotSpotLocationData> hotSpots;

    @Before
    public void setUp() {
        Realm.init(api.application);
        RealmProvider database = new RealmProvider(api.application, api.preferences);
        database.clearDatabase();
        stores = new StoreRepository(api.application, database, api.mainApi,
                Schedulers.trampoline(), Schedulers.trampoline());
        presenter = new MapClustersPresenter(stores, Schedulers.trampoline(), Schedulers.trampoline());
        presenter.attachView(new LocationListView() {
            @Override public void showDealers(List<DealerLocationData> data) { dealers = data; }
            @Override public void showHotSpots(List<HotSpotLocationData> data) { hotSpots = data; }
            @Override public void showKiosks(List<KioskLocationData> data) { kiosks = data; }
            @Override public void restoreState(Bundle savedInstanceState) { }
            @Override public void showDialog(DialogData data) { }
            @Override public void dismissLoading() { }
        }, null, null);
        MapView mapView = new MapView(api.application);
        mapView.onCreate(null);
        mapView.getMapAsync((GoogleMap map) -> clusters = new ClusterManager<>(api.application, map));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kiosksOfTheBundledStoreListAreShownNumberedWithTheirDistance() {
        presenter.onClustersRequested(lagos, user, clusters);

        assertEquals(1, kiosks.size());
        assertEquals(1, kiosks.get(0).getNumber());
        assertEquals("1 Broad Street", kiosks.get(0).getAddress());
        // about 0.6 km from the user
        assertTrue(kiosks.get(0).getDistanceFromUser() > 400 && kiosks.get(0).getDistanceFromUser() < 900);
    }

    @Test
    public void dealersAndHotspotsStoredFromTheServerAreShownForTheViewport() {
        assertTrue(stores.loadDealers().blockingFirst());
        assertTrue(stores.loadHotSpots().blockingFirst());

        presenter.onClusterTapped(lagos, user, clusters);
        presenter.onClusterRendered(lagos, user, clusters);

        assertEquals(1, dealers.size());
        assertEquals("Broad Street Kiosk", dealers.get(0).getName());
        assertEquals(1, hotSpots.size());
        assertEquals(801L, hotSpots.get(0).getId());

        // nothing stored outside the viewport
        presenter.onClusterTapped(new LatLngBounds(new LatLng(40.0, 10.0), new LatLng(41.0, 11.0)), user, clusters);
        assertTrue(dealers.isEmpty());
    }
}
