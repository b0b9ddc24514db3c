package com.zenletor.logic.presenters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zenletor.core.model.DialogData;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.map.MarkersView;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.locator.StoreRepository;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationsLoadingPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void openingTheLocationsScreenStoresDealersAndHotspotsFromTheServer() {
        Realm.init(api.application);
        RealmProvider database = new RealmProvider(api.application, api.preferences);
        database.clearDatabase();
        StoreRepository stores = new StoreRepository(api.application, database, api.mainApi,
                Schedulers.trampoline(), Schedulers.trampoline());
        assertFalse(stores.hasDealers());
        assertFalse(stores.hasHotSpots());

        new LocationsLoadingPresenter(stores).attachView(new MarkersView() {
            @Override public void restoreState(Bundle savedInstanceState) { }
            @Override public void showDialog(DialogData data) { }
            @Override public void dismissLoading() { }
        }, null);

        assertTrue(stores.hasDealers());
        assertTrue(stores.hasHotSpots());
    }
}
