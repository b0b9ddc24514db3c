package com.zenletor.logic.di;

import com.zenletor.core.ui.storage.StoragePresenter;
import com.zenletor.logic.presenters.AppDetailsPresenter;

/**
 * Gets the details presenter from the provider on each call and passes it to the module to get the
 * storage presenter.
 */
public final class PlayerPresenterFactory implements b.a.b_2<StoragePresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<AppDetailsPresenter> provider;

    @Override
    public StoragePresenter b() {
        return get();
    }

    public StoragePresenter get() {
        return provideStorage(this.module, this.provider.b());
    }

    /**
     * Passes the module's result on together with the not-null message.
     */
    public static StoragePresenter provideStorage(ApplicationViewModule instance, AppDetailsPresenter presenter) {
        return b.a.d_2.a(instance.provideStoragePresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
