/*
 * Supplies DeltaApi by taking a Retrofit from retrofitProvider on each get() and handing it to
 * NetworkModule.provideSyncService. The Retrofit is asked for by plain type with no qualifier
 * here, so which instance arrives, such as the one from RetrofitSyncFactory, depends on how the
 * provider was wired.
 */
package com.zenletor.logic.di;

import retrofit2.Retrofit;

/**
 * Yields the DeltaApi from NetworkModule.provideSyncService.
 */
public final class SyncServiceFactory implements dagger.internal.Factory<com.zenletor.logic.api.DeltaApi> {
  private final NetworkModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public SyncServiceFactory(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public com.zenletor.logic.api.DeltaApi get() {
    return provideSyncService(module, retrofitProvider.get());
  }

  public static SyncServiceFactory create(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new SyncServiceFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static com.zenletor.logic.api.DeltaApi provideSyncService(
      NetworkModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSyncService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
