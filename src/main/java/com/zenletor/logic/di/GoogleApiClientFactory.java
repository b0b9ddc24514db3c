/*
 * Supplies a GoogleApiClient through AppModule.createGoogleApiClient, so each get() builds a new
 * client that is configured but not yet connected, and a null result throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.google.android.gms.common.api.GoogleApiClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoogleApiClientFactory implements Factory<GoogleApiClient> {
    private final AppModule module;

    public GoogleApiClientFactory(AppModule module) {
        this.module = module;
    }

    public GoogleApiClient get() {
        return provideGoogleApiClient(this.module);
    }

    public static GoogleApiClientFactory create(AppModule module) {
        return new GoogleApiClientFactory(module);
    }

    /**
     * Delegates creation to the module; nothing is cached between calls.
     */
    public static GoogleApiClient provideGoogleApiClient(AppModule instance) {
        return Preconditions.checkNotNull(instance.createGoogleApiClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
