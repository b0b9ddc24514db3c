/*
 * Produces a CollectionFragmentPresenter by handing a CollectionsPresenter from the provider to
 * ApplicationViewModule.provideCollectionListView. The provider is asked again on every get(), and
 * a null from the module throws NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.CollectionFragmentPresenter;
import com.zenletor.logic.presenters.CollectionsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CollectionListViewFactory implements Factory<CollectionFragmentPresenter> {
    private ApplicationViewModule module;
    private Provider<CollectionsPresenter> provider;

    public CollectionListViewFactory(ApplicationViewModule module, Provider<CollectionsPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public CollectionFragmentPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static, so callers holding a CollectionsPresenter can use the mapping directly without a
     * factory instance.
     */
    public static CollectionFragmentPresenter providePresenter(ApplicationViewModule instance, CollectionsPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideCollectionListView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
