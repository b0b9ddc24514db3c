package com.zenletor.logic.di;

/**
 * Each get builds a new client, because the module creates one per call.
 */
public final class ClientFactory implements b.a.b_2<org.c.a.a.f_2> {
    private final AppModule module;

    @Override
    public org.c.a.a.f_2 b() {
        return get();
    }

    public ClientFactory(AppModule module) {
        this.module = module;
    }

    public org.c.a.a.f_2 get() {
        return provideClient(this.module);
    }

    public static ClientFactory create(AppModule module) {
        return new ClientFactory(module);
    }

    /**
     * A new client per call, passed on with the not-null message.
     */
    public static org.c.a.a.f_2 provideClient(AppModule instance) {
        return b.a.d_2.a(instance.createClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
