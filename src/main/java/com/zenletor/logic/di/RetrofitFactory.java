package com.zenletor.logic.di;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit through NetworkModule.providePaystackRetrofit, separate from the Retrofit
 * built with BuildInfo.
 */
public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public RetrofitFactory(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Each get() asks both providers afresh and builds a new Retrofit unless the providers
    // themselves cache.
    return provideRetrofit(module, clientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new RetrofitFactory(module, clientProvider, gsonConverterFactoryProvider);
  }

  /**
   * Static so the component can call it directly without a factory instance; a null result from
   * the module fails fast with NullPointerException.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client, GsonConverterFactory gsonConverterFactory) {
    return dagger.internal.Preconditions.checkNotNull(instance.providePaystackRetrofit(client, gsonConverterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
