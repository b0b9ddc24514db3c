package com.zenletor.logic.di;

/**
 * Every get builds a new loader with its own memory cache; the disk cache directory is shared.
 */
public final class PicassoFactory implements b.a.b_2<com.f.a.u> {
    private final AppModule module;

    @Override
    public com.f.a.u b() {
        return get();
    }

    public PicassoFactory(AppModule module) {
        this.module = module;
    }

    public com.f.a.u get() {
        return providePicasso(this.module);
    }

    public static PicassoFactory create(AppModule module) {
        return new PicassoFactory(module);
    }

    /**
     * Passes the new loader on together with the not-null message.
     */
    public static com.f.a.u providePicasso(AppModule instance) {
        return b.a.d_2.a(instance.createPicasso(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
