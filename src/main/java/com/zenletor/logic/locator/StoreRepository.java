/*
 * Keeps the map's stores, dealers and hotspots in Realm and serves those that fall inside a
 * viewport. Dealers and hotspots are refreshed from MainApi by replacing every stored row inside
 * one transaction. Stores are imported once from a bundled JSON asset, under a lock so that
 * concurrent calls import only once. Every Realm access opens an instance and closes it before
 * returning, so query results are copied out with copyFromRealm to stay usable. The load methods
 * report success as a Boolean on the UI scheduler rather than failing the stream on storage
 * errors.
 */
package com.zenletor.logic.locator;

import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.db.ContentMapper;
import com.zenletor.db.Dealer;
import com.zenletor.db.HotSpot;
import com.zenletor.db.StoreInfo;
import com.zenletor.entity.Data;
import com.zenletor.entity.content.TDealer;
import com.zenletor.entity.content.THotSpot;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StoreRepository {

  private final Context context;
  private final RealmProvider dbProvider;
  private final MainApi mobileService;
  private final Scheduler ioScheduler;
  private final Scheduler uiScheduler;
  /**
   * Serializes store imports across threads in loadStoreList.
   */
  private final Object lock;

  public StoreRepository(
      Context context,
      RealmProvider dbProvider,
      MainApi mobileService,
      Scheduler ioScheduler,
      Scheduler uiScheduler) {
    this.context = context;
    this.dbProvider = dbProvider;
    this.mobileService = mobileService;
    this.ioScheduler = ioScheduler;
    this.uiScheduler = uiScheduler;
    this.lock = new Object();
  }

  /**
   * The query runs only on subscription, on whatever thread subscribes, since this chain sets no
   * scheduler. Realm instances are thread-confined, so the one opened here is also closed on that
   * thread.
   */
  public final Flowable<List<StoreInfo>> getStoresInBounds(final LatLngBounds currentViewport) {
    Flowable flowable = Flowable.just(currentViewport).flatMap(new Function() {
      public final Flowable queryStores(LatLngBounds it) {
        Realm realm = StoreRepository.this.dbProvider.getRealm();
        // between is inclusive at both ends, so a store lying exactly on the viewport edge is
        // returned; the box runs from southwest to northeast as given.
        RealmResults results = realm.where(StoreInfo.class).between("latitude", currentViewport.southwest.latitude, currentViewport.northeast.latitude).between("longitude", currentViewport.southwest.longitude, currentViewport.northeast.longitude).findAll();
        // copyFromRealm detaches the objects, so the list stays valid after the realm.close()
        // below.
        List list = results != null
                ? realm.copyFromRealm(results) : CollectionsKt.emptyList();
        realm.close();
        return Flowable.just(list);
      }

      @Override
      public Object apply(Object input) {
        return queryStores((LatLngBounds) input);
      }
    });
    return flowable;
  }

  /**
   * Same viewport query as getStoresInBounds, but it runs on the io scheduler and delivers on the
   * UI scheduler.
   */
  public final Flowable<List<Dealer>> getDealersInBounds(final LatLngBounds currentViewport) {
    Flowable flowable = Flowable.just(currentViewport)
        .subscribeOn(this.ioScheduler)
        .flatMap(new Function() {
          public final Flowable queryDealers(LatLngBounds it) {
            Realm realm = StoreRepository.this.dbProvider.getRealm();
            RealmResults results = realm.where(Dealer.class).between("latitude", currentViewport.southwest.latitude, currentViewport.northeast.latitude).between("longitude", currentViewport.southwest.longitude, currentViewport.northeast.longitude).findAll();
            List list = results != null
                    ? realm.copyFromRealm(results) : CollectionsKt.emptyList();
            realm.close();
            return Flowable.just(list);
          }

          @Override
          public Object apply(Object input) {
            return queryDealers((LatLngBounds) input);
          }
        })
        .observeOn(this.uiScheduler);
    return flowable;
  }

  /**
   * Opens and closes its own Realm on the calling thread and blocks that thread for the count.
   */
  public final boolean hasDealers() {
    Realm realm = this.dbProvider.getRealm();
    long count = realm.where(Dealer.class).count();
    realm.close();
    return count > 0L;
  }

  /**
   * A failed network call still reaches the subscriber as onError, because map runs only on a
   * response; storage failures instead become a false emission.
   */
  public final Observable<Boolean> loadDealers() {
    Observable<Boolean> observable = this.mobileService.getDealers()
        .subscribeOn(this.ioScheduler)
        .map(new Function() {
          // If anything throws inside the transaction, Realm cancels it, so the old dealers stay
          // in place and false is returned.
          public final boolean saveDealers(final Data dealersData) {
            boolean success;
            try {
              Realm realm = StoreRepository.this.dbProvider.getRealm();
              // Replace all stored dealers with the ones from the response
              realm.executeTransaction(new Realm.Transaction() {
                @Override
                public final void execute(Realm realm) {
                  // Deleting first means the table ends up holding exactly the dealers in this
                  // response; an empty response clears them all.
                  realm.delete(Dealer.class);
                  Iterable<TDealer> dealers = (Iterable<TDealer>) dealersData.data;
                  // The list is sized to the response when it is a Collection, otherwise to 10.
                  List<Dealer> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dealers, 10));
                  for (TDealer dealer : dealers) {
                    list.add(ContentMapper.toDealer(dealer));
                  }
                  realm.insertOrUpdate(list);
                  AppLog.debug("Dealer Api Response: " + list);
                }
              });
              realm.close();
              success = true;
            } catch (Exception e) {
              AppLog.debug("Dealer Load Error: " + e.getMessage());
              success = false;
            }

            return success;
          }

          @Override
          public Object apply(Object input) {
            return saveDealers((Data) input);
          }
        })
        .observeOn(this.uiScheduler);
    return observable;
  }

  /**
   * Same as getStoresInBounds, for hotspots, again with no scheduler of its own.
   */
  public final Flowable<List<HotSpot>> getHotSpotsInBounds(final LatLngBounds currentViewport) {
    Flowable flowable = Flowable.just(currentViewport).flatMap(new Function() {
      public final Flowable queryHotSpots(LatLngBounds it) {
        Realm realm = StoreRepository.this.dbProvider.getRealm();
        RealmResults results = realm.where(HotSpot.class).between("latitude", currentViewport.southwest.latitude, currentViewport.northeast.latitude).between("longitude", currentViewport.southwest.longitude, currentViewport.northeast.longitude).findAll();
        List list = results != null
                ? realm.copyFromRealm(results) : CollectionsKt.emptyList();
        realm.close();
        return Flowable.just(list);
      }

      @Override
      public Object apply(Object input) {
        return queryHotSpots((LatLngBounds) input);
      }
    });
    return flowable;
  }

  /**
   * Same blocking count check as hasDealers, for hotspots.
   */
  public final boolean hasHotSpots() {
    Realm realm = this.dbProvider.getRealm();
    long count = realm.where(HotSpot.class).count();
    realm.close();
    return count > 0L;
  }

  /**
   * Fetches Wi-Fi locations and stores them as hotspots, with the same error handling as
   * loadDealers: network errors reach onError and storage errors emit false.
   */
  public final Observable<Boolean> loadHotSpots() {
    Observable<Boolean> observable = this.mobileService.getWifiLocations()
        .subscribeOn(this.ioScheduler)
        .map(new Function() {
          public final boolean saveHotSpots(final Data hotSpotData) {
            boolean success;
            try {
              Realm realm = StoreRepository.this.dbProvider.getRealm();
              // Replace all stored hotspots with the ones from the response
              realm.executeTransaction(new Realm.Transaction() {
                @Override
                public final void execute(Realm realm) {
                  // Deleting first leaves only this response's hotspots in the table.
                  realm.delete(HotSpot.class);
                  Iterable<THotSpot> spots = (Iterable<THotSpot>) hotSpotData.data;
                  List<HotSpot> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(spots, 10));
                  for (THotSpot spot : spots) {
                    list.add(ContentMapper.toHotSpot(spot));
                  }
                  realm.insertOrUpdate(list);
                  AppLog.debug("Hotspot Api Response: " + list);
                }
              });
              realm.close();
              success = true;
            } catch (Exception e) {
              AppLog.debug("Hotspot Load Error: " + e.getMessage());
              success = false;
            }

            return success;
          }

          @Override
          public Object apply(Object input) {
            return saveHotSpots((Data) input);
          }
        })
        .observeOn(this.uiScheduler);
    return observable;
  }

  /**
   * The first hasStores check runs synchronously on the caller's thread and returns true at once
   * if any store exists. Otherwise the import runs on the io scheduler and its result is delivered
   * on the UI scheduler.
   */
  public final Observable<Boolean> loadStoreList() {
    if (!hasStores(this.dbProvider)) {
      Observable observable = Observable.just("store_list_compact.json").subscribeOn(this.ioScheduler).map(new Function() {
        public final boolean importStoreList(String assetFile) {
          boolean success;
          // Two subscriptions can both pass the outer check before either one imports. The lock
          // and this second hasStores check let only the first one import; the other then finds
          // the rows and reports true.
          synchronized (lock) {
            try {
              if (hasStores(dbProvider)) {
                success = true;
              } else {
                importStores(assetFile, context, dbProvider);
                // Success means at least one row was stored, so an asset whose entries are all
                // filtered out reports false.
                success = hasStores(dbProvider);
              }
            } catch (Exception e) {
              // Any failure here, such as a missing asset or unparsable JSON, is logged and
              // reported as false instead of an error.
              AppLog.warn((Throwable) e);
              success = false;
            }
          }

          return success;
        }

        @Override
        public Object apply(Object input) {
          return importStoreList((String) input);
        }
      }).observeOn(this.uiScheduler);
      return observable;
    } else {
      return Observable.just(true);
    }
  }

  /**
   * Blocking count on the calling thread, like hasDealers, using the provider passed in.
   */
  private final boolean hasStores(RealmProvider dbProvider) {
    Realm realm = dbProvider.getRealm();
    long count = realm.where(StoreInfo.class).count();
    realm.close();
    return count > 0L;
  }

  /**
   * Reads the whole asset into memory and parses it with Gson into StoreJson entries. It then
   * filters and converts the entries and replaces the stored rows in one transaction.
   */
  private final void importStores(String assetFile, Context context, RealmProvider dbProvider) throws IOException {
    final StringBuilder builder = new StringBuilder();
    BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFile)));

    // Lines are joined without separators; JSON strings can't contain raw newlines, so dropping
    // them changes only whitespace.
    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
      builder.append(line);
    }

    reader.close();
    // An empty asset makes Gson return null, so the loop below throws and loadStoreList reports
    // false.
    final StoreJson[] stores = new GsonBuilder().create().fromJson(builder.toString(), StoreJson[].class);
    final List<StoreInfo> storeList = new ArrayList<>();

    for (StoreJson it : stores) {
      try {
        // Entries without address or coordinates, and inactive ones, are skipped
        String address = it.getAddress();
        String longitude = it.getLongitude();
        String latitude = it.getLatitude();
        // An active value of null, or any text other than "inactif", keeps the entry.
        if (address != null && address.length() != 0
                && longitude != null && longitude.length() != 0
                && latitude != null && latitude.length() != 0
                && !Intrinsics.areEqual(it.getActive(), "inactif")) {
          StoreInfo store = new StoreInfo();
          store.setName(it.getBrand());
          store.setTown(it.getTown());
          // Only the exact text "actif" marks a store active, so a kept entry with a null or any
          // other value is stored as inactive.
          store.setActive(Intrinsics.areEqual(it.getActive(), "actif"));
          store.setCountry(it.getCountry());
          store.setAddress(it.getAddress());
          store.setHours(it.getHours());
          Double parsedLatitude = StringsKt.toDoubleOrNull(it.getLatitude());
          store.setLatitude(parsedLatitude != null ? parsedLatitude : 0.0D);
          Double parsedLongitude = StringsKt.toDoubleOrNull(it.getLongitude());
          store.setLongitude(parsedLongitude != null ? parsedLongitude : 0.0D);
          store.setCountryCode(CountryManager.findIsoByName(it.getCountry()));
          storeList.add(store);
        }
      } catch (Exception e) {
        // malformed entries are ignored
      }
    }

    Realm realm = dbProvider.getRealm();
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public final void execute(Realm realm) {
        // Deleting before copying makes the imported list the complete store set, and both steps
        // commit or roll back together.
        realm.delete(StoreInfo.class);
        realm.copyToRealm(storeList);
      }
    });
    realm.close();
  }

  /** Store entry as read from the bundled JSON asset. */
  public static final class StoreJson {
    /**
     * Gson fills these private fields by reflection using the SerializedName keys; the JSON key
     * "enseigne" maps to brand.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("address")
    private String address;
    @SerializedName("country")
    private String country;
    @SerializedName("hours")
    private String hours;
    @SerializedName("active")
    private String active;
    @SerializedName("enseigne")
    private String brand;
    @SerializedName("town")
    private String town;

    /**
     * Coordinates stay as text here and are parsed in importStores.
     */
    public final String getLatitude() {
      return this.latitude;
    }

    public final String getLongitude() {
      return this.longitude;
    }

    public final String getAddress() {
      return this.address;
    }

    public final String getCountry() {
      return this.country;
    }

    public final String getHours() {
      return this.hours;
    }

    public final String getActive() {
      return this.active;
    }

    public final String getBrand() {
      return this.brand;
    }

    public final String getTown() {
      return this.town;
    }
  }
}
