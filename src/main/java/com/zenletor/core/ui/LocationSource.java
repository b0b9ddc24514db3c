/*
 * Contract for location data: RxJava streams of the current location and of its changes, plus the
 * last known location, the country code and the city.
 */
package com.zenletor.core.ui;

import com.zenletor.entity.Location;

import io.reactivex.Observable;

public interface LocationSource {
  Observable<Location> observeLocation();
  Observable<Location> observeLocationChanges();
  Location getLastLocation();
  String getCountryCode();
  String getCity();
}
