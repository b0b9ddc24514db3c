/*
 * Produces a CollectionInfoPresenter by passing a CollectionPresenter from the provider to
 * ApplicationViewModule.provideCollectionView. Each get() queries the provider again and repeats
 * the module call, and a null result throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.CollectionInfoPresenter;
import com.zenletor.logic.presenters.CollectionPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CollectionViewFactory implements Factory<CollectionInfoPresenter> {
    private ApplicationViewModule module;
    private Provider<CollectionPresenter> provider;

    public CollectionViewFactory(ApplicationViewModule module, Provider<CollectionPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public CollectionInfoPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static entry point that get() delegates to; only the non-null check is added to the module
     * call.
     */
    public static CollectionInfoPresenter providePresenter(ApplicationViewModule instance, CollectionPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideCollectionView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
