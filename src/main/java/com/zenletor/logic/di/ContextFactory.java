package com.zenletor.logic.di;

import android.content.Context;

/**
 * Returns the module's application, typed as Context.
 */
public final class ContextFactory implements b.a.b_2<Context> {
    private final AppModule module;

    @Override
    public Context b() {
        return get();
    }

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
     * The same object as the Application provider returns, typed differently.
     */
    public static Context provideContext(AppModule instance) {
        return b.a.d_2.a(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
