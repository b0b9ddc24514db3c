package com.zenletor.logic.di;

import retrofit2.Retrofit;

/**
 * Despite the class name, this yields the ProfileApi from NetworkModule.provideUserService.
 */
public final class SearchServiceFactory implements dagger.internal.Factory<com.zenletor.logic.api.ProfileApi> {
  private final NetworkModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public SearchServiceFactory(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public com.zenletor.logic.api.ProfileApi get() {
    // Resolves the Retrofit lazily on every call; no instance is kept here.
    return provideSearchService(module, retrofitProvider.get());
  }

  public static SearchServiceFactory create(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new SearchServiceFactory(module, retrofitProvider);
  }

  /**
   * Static hook for direct calls; a null ProfileApi raises NullPointerException.
   */
  public static com.zenletor.logic.api.ProfileApi provideSearchService(
      NetworkModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
