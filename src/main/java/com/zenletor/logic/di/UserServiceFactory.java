/*
 * Supplies ProfileApi by taking a Retrofit from retrofitProvider on each get() and passing it to
 * NetworkModule.provideUserService. The static provideUserService can be called directly with a
 * Retrofit already in hand and throws NullPointerException if the module returns null; create is a
 * static shortcut for the constructor.
 */
package com.zenletor.logic.di;

import retrofit2.Retrofit;

/**
 * Yields the ProfileApi from NetworkModule.provideUserService.
 */
public final class UserServiceFactory implements dagger.internal.Factory<com.zenletor.logic.api.ProfileApi> {
  private final NetworkModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public UserServiceFactory(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public com.zenletor.logic.api.ProfileApi get() {
    return provideUserService(module, retrofitProvider.get());
  }

  public static UserServiceFactory create(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new UserServiceFactory(module, retrofitProvider);
  }

  public static com.zenletor.logic.api.ProfileApi provideUserService(
      NetworkModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
