/*
 * Builds a Retrofit for the Paystack API from three inputs, an OkHttpClient, a
 * GsonConverterFactory and a BuildInfo, each taken from its own provider. get() gathers all three
 * and passes them in that order to the static providePaystackRetrofit, which calls
 * NetworkModule.providePaystackRetrofit and throws NullPointerException if it returns null. create
 * is a static shortcut for the constructor and takes the same four arguments.
 */
package com.zenletor.logic.di;

import com.zenletor.core.model.BuildInfo;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit through NetworkModule.providePaystackRetrofit, separate from the other hosts'
 * Retrofits; BuildInfo gives its server.
 */
public final class RetrofitPaystackFactory implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final javax.inject.Provider<BuildInfo> buildInfoProvider;

  public RetrofitPaystackFactory(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<BuildInfo> buildInfoProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.buildInfoProvider = buildInfoProvider;
  }

  @Override
  public Retrofit get() {
    // Each get() asks the providers afresh and builds a new Retrofit unless the providers
    // themselves cache.
    return providePaystackRetrofit(module, clientProvider.get(), gsonConverterFactoryProvider.get(), buildInfoProvider.get());
  }

  public static RetrofitPaystackFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<BuildInfo> buildInfoProvider) {
    return new RetrofitPaystackFactory(module, clientProvider, gsonConverterFactoryProvider, buildInfoProvider);
  }

  /**
   * Static, so the module call and its null check can be used with inputs already in hand, without
   * going through the providers.
   */
  public static Retrofit providePaystackRetrofit(NetworkModule instance, OkHttpClient client, GsonConverterFactory gsonConverterFactory, BuildInfo buildInfo) {
    return dagger.internal.Preconditions.checkNotNull(instance.providePaystackRetrofit(client, gsonConverterFactory, buildInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
