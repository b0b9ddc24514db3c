/*
 * Produces a StoragePresenter by handing an AppDetailsPresenter from the provider to
 * ApplicationViewModule.provideStorageView. The provider is queried on every get(), not once at
 * construction, and a null from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.storage.StoragePresenter;
import com.zenletor.logic.presenters.AppDetailsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageViewFactory implements Factory<StoragePresenter> {
    private ApplicationViewModule module;
    private Provider<AppDetailsPresenter> provider;

    public StorageViewFactory(ApplicationViewModule module, Provider<AppDetailsPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public StoragePresenter get() {
        return provideStorage(this.module, this.provider.get());
    }

    /**
     * Static, so the module call and its null check can be used without building a factory.
     */
    public static StoragePresenter provideStorage(ApplicationViewModule instance, AppDetailsPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideStorageView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
