/*
 * Supplies a Context from AppModule.getContext, which returns the module's Application, so every
 * get() yields that same object or throws NullPointerException if it is null.
 */
package com.zenletor.logic.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public Context get() {
        return provideContext(this.module);
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    /**
     * Reads the module's Application as a Context; it creates nothing.
     */
    public static Context provideContext(AppModule instance) {
        return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
