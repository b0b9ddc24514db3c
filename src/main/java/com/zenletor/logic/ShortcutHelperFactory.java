/*
 * Dagger factory that builds a new ShortcutHelper from the provided context on every get call.
 */
package com.zenletor.logic;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShortcutHelperFactory implements Factory<ShortcutHelper> {
    private final Provider<Context> contextProvider;

    @Override
    public ShortcutHelper get() {
        return this.newInstance();
    }

    public ShortcutHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public ShortcutHelper newInstance() {
        return new ShortcutHelper((Context)this.contextProvider.get());
    }

    /**
     * Static helper for generated code, equivalent to the constructor.
     */
    public static ShortcutHelperFactory create(Provider<Context> contextProvider) {
        return new ShortcutHelperFactory(contextProvider);
    }
}
