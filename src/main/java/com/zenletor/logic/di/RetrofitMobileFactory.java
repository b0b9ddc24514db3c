/*
 * Dagger factory for the main API host's Retrofit. It gathers an OkHttpClient, a
 * GsonConverterFactory and BuildInfo from three providers and delegates to
 * NetworkModule.provideMobileRetrofit, which chooses the host and lets BuildInfo.getServerUrl
 * produce the base URL. MobileServiceFactory can turn such a Retrofit into a MainApi.
 */
package com.zenletor.logic.di;

import com.zenletor.core.model.BuildInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitMobileFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private final Provider<BuildInfo> buildInfoProvider;

    public RetrofitMobileFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<BuildInfo> buildInfoProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        this.buildInfoProvider = buildInfoProvider;
    }

    @Override
    public Retrofit get() {
        // Each get() resolves the client, converter and BuildInfo afresh and builds a new Retrofit
        // from them.
        return provideMobileRetrofit(this.module, this.clientProvider.get(), this.gsonConverterFactoryProvider.get(), this.buildInfoProvider.get());
    }

    public static RetrofitMobileFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<BuildInfo> buildInfoProvider) {
        return new RetrofitMobileFactory(module, clientProvider, gsonConverterFactoryProvider, buildInfoProvider);
    }

    public static Retrofit provideMobileRetrofit(NetworkModule module, OkHttpClient client, GsonConverterFactory gsonFactory, BuildInfo buildInfo) {
        // A null module result is rejected with a NullPointerException that carries this message.
        return Preconditions.checkNotNull(module.provideMobileRetrofit(client, gsonFactory, buildInfo), "Cannot return null from a non-@Nullable @Provides method");
    }
}
