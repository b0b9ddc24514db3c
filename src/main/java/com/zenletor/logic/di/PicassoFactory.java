/*
 * Supplies Picasso through AppModule.createPicasso, so each get() builds a new loader with its own
 * OkHttp client and caches; a null result throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
public final class PicassoFactory implements Factory<Picasso> {
    private final AppModule module;

    public PicassoFactory(AppModule module) {
        this.module = module;
    }

    public Picasso get() {
        return providePicasso(this.module);
    }

    public static PicassoFactory create(AppModule module) {
        return new PicassoFactory(module);
    }

    /**
     * Delegates creation to the module; no instance is kept here between calls.
     */
    public static Picasso providePicasso(AppModule instance) {
        return Preconditions.checkNotNull(instance.createPicasso(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
