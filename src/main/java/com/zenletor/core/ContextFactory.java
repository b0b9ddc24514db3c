/*
 * Dagger factory whose get method builds a StorageHelper from the context the provider returns.
 */
package com.zenletor.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a StorageHelper from the provided context.
 */
public final class ContextFactory implements Factory<StorageHelper> {

    private final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public StorageHelper get() {
        // Each call queries the provider and constructs a new helper; nothing is cached here.
        return new StorageHelper(contextProvider.get());
    }

    public static ContextFactory create(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }
}
