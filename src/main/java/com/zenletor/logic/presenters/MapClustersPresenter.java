package com.zenletor.logic.presenters;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;
import com.zenletor.core.model.MapClusterItem;
import com.zenletor.core.ui.map.ClusterPresenter;
import com.zenletor.core.ui.map.LocationListView;
import com.zenletor.db.Dealer;
import com.zenletor.db.HotSpot;
import com.zenletor.db.StoreInfo;
import com.zenletor.logic.locator.StoreRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presents the nearby locations map (LocationMapFragment): for the visible bounds it reads the
 * kiosks (the bundled store list), hotspots or dealers stored by StoreRepository, puts one cluster
 * item per place on the map and hands the places, nearest to the user first, to the view.
 */
public final class MapClustersPresenter extends FragmentPresenter<LocationListView> implements ClusterPresenter {

    private final StoreRepository locationService;
    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MapClustersPresenter(StoreRepository locationService, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.locationService = locationService;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    /**
     * Kiosks: the stores of the bundled list, loaded into the database first when it holds none.
     */
    @Override
    public void onClustersRequested(final LatLngBounds bounds, final LatLng location, final ClusterManager<MapClusterItem> manager) {
        disposables.add(locationService.loadStoreList()
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap(loaded -> locationService.getStoresInBounds(bounds))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(stores -> {
                    List<KioskLocationData> kiosks = new ArrayList<>();
                    for (StoreInfo store : stores) {
                        kiosks.add(new KioskLocationData(0, text(store.getName()), text(store.getAddress()),
                                distance(location, store.getLatitude(), store.getLongitude()), text(store.getTown()),
                                text(store.getHours()), "", store.getLatitude(), store.getLongitude()));
                    }
                    Collections.sort(kiosks, (a, b) -> Double.compare(a.getDistanceFromUser(), b.getDistanceFromUser()));
                    // Kiosks are numbered from the nearest one on.
                    List<KioskLocationData> numbered = new ArrayList<>();
                    List<MapClusterItem> items = new ArrayList<>();
                    for (KioskLocationData kiosk : kiosks) {
                        numbered.add(kiosk.copy(numbered.size() + 1, kiosk.getName(), kiosk.getAddress(),
                                kiosk.getDistanceFromUser(), kiosk.getTown(), kiosk.getHours(), kiosk.getPhoneNumber(),
                                kiosk.getLatitude(), kiosk.getLongitude()));
                        items.add(new MapClusterItem(new LatLng(kiosk.getLatitude(), kiosk.getLongitude()), kiosk.getName(), kiosk.getAddress(), null));
                    }
                    showClusters(manager, items);
                    if (adapter != null) {
                        adapter.showKiosks(numbered);
                    }
                }, error -> {
                    AppLog.warn(error);
                    if (adapter != null) {
                        adapter.showKiosks(new ArrayList<>());
                    }
                }));
    }

    /**
     * Hotspots: each pin carries the hotspot's networks, which the pin renderer draws from.
     */
    @Override
    public void onClusterRendered(final LatLngBounds bounds, final LatLng location, final ClusterManager<MapClusterItem> manager) {
        load(locationService.getHotSpotsInBounds(bounds), hotSpots -> {
            List<HotSpotLocationData> places = new ArrayList<>();
            List<MapClusterItem> items = new ArrayList<>();
            for (HotSpot spot : hotSpots) {
                List<String> types = spot.getTypes() != null ? new ArrayList<>(spot.getTypes()) : new ArrayList<>();
                places.add(new HotSpotLocationData(spot.getId(), text(spot.getName()), text(spot.getAddress()),
                        distance(location, spot.getLatitude(), spot.getLongitude()), text(spot.getTown()), text(spot.getHours()),
                        text(spot.getPhone()), text(spot.getDetails()), types, spot.getLatitude(), spot.getLongitude()));
                items.add(new MapClusterItem(new LatLng(spot.getLatitude(), spot.getLongitude()), spot.getName(), spot.getAddress(), types));
            }
            Collections.sort(places, (a, b) -> Double.compare(a.getDistanceFromUser(), b.getDistanceFromUser()));
            showClusters(manager, items);
            if (adapter != null) {
                adapter.showHotSpots(places);
            }
        }, () -> {
            if (adapter != null) {
                adapter.showHotSpots(new ArrayList<>());
            }
        });
    }

    /**
     * Dealers.
     */
    @Override
    public void onClusterTapped(final LatLngBounds bounds, final LatLng location, final ClusterManager<MapClusterItem> manager) {
        load(locationService.getDealersInBounds(bounds), dealers -> {
            List<DealerLocationData> places = new ArrayList<>();
            List<MapClusterItem> items = new ArrayList<>();
            for (Dealer dealer : dealers) {
                places.add(new DealerLocationData(dealer.getId(), text(dealer.getName()), text(dealer.getAddress()),
                        distance(location, dealer.getLatitude(), dealer.getLongitude()), text(dealer.getTown()), text(dealer.getHours()),
                        text(dealer.getPhone()), text(dealer.getImageUrl()), dealer.getLatitude(), dealer.getLongitude()));
                items.add(new MapClusterItem(new LatLng(dealer.getLatitude(), dealer.getLongitude()), dealer.getName(), dealer.getAddress(), null));
            }
            Collections.sort(places, (a, b) -> Double.compare(a.getDistanceFromUser(), b.getDistanceFromUser()));
            showClusters(manager, items);
            if (adapter != null) {
                adapter.showDealers(places);
            }
        }, () -> {
            if (adapter != null) {
                adapter.showDealers(new ArrayList<>());
            }
        });
    }

    /**
     * A failed query is logged and shows an empty list.
     */
    private <T> void load(Flowable<List<T>> query, Consumer<List<T>> onLoaded, Runnable onFailed) {
        disposables.add(query
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(onLoaded, error -> {
                    AppLog.warn(error);
                    onFailed.run();
                }));
    }

    private static void showClusters(ClusterManager<MapClusterItem> manager, List<MapClusterItem> items) {
        manager.addItems(items);
        manager.cluster();
    }

    /**
     * Metres between the user and the place.
     */
    private static double distance(LatLng location, double latitude, double longitude) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, results);
        return results[0];
    }

    private static String text(String value) {
        return value != null ? value : "";
    }

    /**
     * Queries still running when the map stops are dropped.
     */
    @Override
    public void onStop() {
        disposables.clear();
        super.onStop();
    }
}
