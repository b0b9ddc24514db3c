/*
 * Dagger factory that wraps the Gson from its provider in a Retrofit GsonConverterFactory through
 * NetworkModule. The Gson is passed through unchanged, so field naming and date parsing come
 * entirely from whatever Gson is bound.
 */
package com.zenletor.logic.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider implements Factory<GsonConverterFactory> {
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;

    public GsonConverterProvider(NetworkModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public GsonConverterFactory get() {
        // Each get() fetches the Gson again and builds a new converter factory around it.
        return provideGsonConverterFactory(this.module, this.gsonProvider.get());
    }

    public static GsonConverterProvider create(NetworkModule module, Provider<Gson> gsonProvider) {
        return new GsonConverterProvider(module, gsonProvider);
    }

    public static GsonConverterFactory provideGsonConverterFactory(NetworkModule module, Gson gson) {
        // checkNotNull turns a null module result into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideGsonConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
