package com.zenletor.logic.di;

import retrofit2.Retrofit;

/**
 * Despite the class name, this yields the PaystackApi from providePaystackService.
 */
public final class SessionServiceFactory implements dagger.internal.Factory<com.zenletor.logic.api.PaystackApi>  {

  private final NetworkModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;
  public SessionServiceFactory(NetworkModule module,
                               javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public com.zenletor.logic.api.PaystackApi get() {
    // Whichever Retrofit the component binds to retrofitProvider decides the base setup of this
    // service.
    return provideSessionService(module, retrofitProvider.get());
  }

  public static SessionServiceFactory create(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new SessionServiceFactory(module, retrofitProvider);
  }

      /**
       * Rejects a null service with NullPointerException rather than passing it on.
       */
      public static com.zenletor.logic.api.PaystackApi provideSessionService(NetworkModule instance, Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNull(instance.providePaystackService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
      }
    }
