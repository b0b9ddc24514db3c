/*
 * Builds the Retrofit used for sync from an OkHttpClient, a GsonConverterFactory and a BuildInfo,
 * each drawn from its own provider on every get(). The three values go to the static
 * provideSyncRetrofit, which delegates to NetworkModule.provideSyncRetrofit and throws
 * NullPointerException on a null result. It takes the same inputs as RetrofitPaystackFactory, so
 * any difference between the two Retrofits comes from the module method each one calls.
 */
package com.zenletor.logic.di;

import com.zenletor.core.model.BuildInfo;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit from provideSyncRetrofit.
 */
public final class RetrofitSyncFactory implements dagger.internal.Factory<Retrofit>  {

  private final NetworkModule module;
  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final javax.inject.Provider<BuildInfo> buildInfoProvider;

  public RetrofitSyncFactory(NetworkModule module,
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
    return provideSyncRetrofit(module, clientProvider.get(), gsonConverterFactoryProvider.get(), buildInfoProvider.get());
  }

  public static RetrofitSyncFactory create(NetworkModule module, javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider, javax.inject.Provider<BuildInfo> buildInfoProvider) {
    return new RetrofitSyncFactory(module, clientProvider, gsonConverterFactoryProvider, buildInfoProvider);
  }
  public static Retrofit provideSyncRetrofit(NetworkModule instance, OkHttpClient client, GsonConverterFactory gsonConverterFactory, BuildInfo buildInfo) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSyncRetrofit(client, gsonConverterFactory, buildInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
