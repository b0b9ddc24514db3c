/*
 * Supplies Billing by calling AppModule.createClient, so each get() yields a new Billing object; a
 * null result throws NullPointerException.
 */
package com.zenletor.logic.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.solovyev.android.checkout.Billing;
public final class ClientFactory implements Factory<Billing> {
    private final AppModule module;

    public ClientFactory(AppModule module) {
        this.module = module;
    }

    public Billing get() {
        return provideClient(this.module);
    }

    public static ClientFactory create(AppModule module) {
        return new ClientFactory(module);
    }

    /**
     * Delegates creation to the module; nothing is cached here between calls.
     */
    public static Billing provideClient(AppModule instance) {
        return Preconditions.checkNotNull(instance.createClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
