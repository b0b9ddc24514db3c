/*
 * Dagger factory that exposes NetworkModule.provideGson: snake_case field names plus the UTC
 * DateDeserializer.
 */
package com.zenletor.logic.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // Each get() builds a new Gson with its own DateDeserializer, so separate Gson instances
        // never share a formatter.
        return provideGson(this.module);
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    public static Gson provideGson(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
