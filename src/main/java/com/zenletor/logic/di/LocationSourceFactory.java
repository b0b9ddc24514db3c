/*
 * Supplies LocationSource: get() takes a LocationProvider from locationInfoProviderProvider and
 * passes it through AppProvidesModule.provideLocationSource, which returns the same object under
 * the LocationSource type. The static provideLocationSource does the module call and the null
 * check, so it can be used directly when a LocationProvider is already at hand.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.LocationSource;
import com.zenletor.logic.connectivity.LocationProvider;

public final class LocationSourceFactory implements dagger.internal.Factory<LocationSource> {
  private final AppProvidesModule module;
  /**
   * Queried on every get(); whether the LocationProvider is reused is up to this provider.
   */
  private final javax.inject.Provider<LocationProvider> locationInfoProviderProvider;

  public LocationSourceFactory(AppProvidesModule module,
      javax.inject.Provider<LocationProvider> locationInfoProviderProvider) {
    this.module = module;
    this.locationInfoProviderProvider = locationInfoProviderProvider;
  }

  @Override
  public LocationSource get() {
    return provideLocationSource(module, locationInfoProviderProvider.get());
  }

  public static LocationSourceFactory create(AppProvidesModule module,
      javax.inject.Provider<LocationProvider> locationInfoProviderProvider) {
    return new LocationSourceFactory(module, locationInfoProviderProvider);
  }

  public static LocationSource provideLocationSource(
      AppProvidesModule instance,
      LocationProvider locationInfoProvider) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideLocationSource(locationInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
