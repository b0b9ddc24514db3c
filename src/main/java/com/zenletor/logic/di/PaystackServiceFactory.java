/*
 * Supplies PaystackApi by taking a Retrofit from retrofitProvider on each get() and handing it to
 * NetworkModule.providePaystackService. Which Retrofit arrives depends on how retrofitProvider is
 * wired; RetrofitPaystackFactory is one source of a Retrofit built for Paystack.
 */
package com.zenletor.logic.di;

import retrofit2.Retrofit;

/**
 * Yields the PaystackApi from providePaystackService.
 */
public final class PaystackServiceFactory implements dagger.internal.Factory<com.zenletor.logic.api.PaystackApi>  {

  private final NetworkModule module;
  private final javax.inject.Provider<Retrofit> retrofitProvider;
  public PaystackServiceFactory(NetworkModule module,
                               javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public com.zenletor.logic.api.PaystackApi get() {
    return providePaystackService(module, retrofitProvider.get());
  }

  public static PaystackServiceFactory create(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new PaystackServiceFactory(module, retrofitProvider);
  }

      /**
       * Throws NullPointerException if the module returns null.
       */
      public static com.zenletor.logic.api.PaystackApi providePaystackService(NetworkModule instance, Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNull(instance.providePaystackService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
      }
    }
