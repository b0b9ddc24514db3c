/*
 * Dagger factory that supplies a LegalPresenter under the StorageDetailPresenter type by routing
 * it through ApplicationViewModule.provideDetailView. It has no static create method, so it is
 * built through its constructor.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.storage.StorageDetailPresenter;
import com.zenletor.logic.presenters.LegalPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailViewFactory implements Factory<StorageDetailPresenter> {
    private ApplicationViewModule module;
    private Provider<LegalPresenter> handlerProvider;

    public DetailViewFactory(ApplicationViewModule module, Provider<LegalPresenter> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public StorageDetailPresenter get() {
        // Asks the provider for a presenter on every call and keeps nothing between calls.
        return provideDetailView(this.module, this.handlerProvider.get());
    }

    public static StorageDetailPresenter provideDetailView(ApplicationViewModule module, LegalPresenter handler) {
        // A null result, possible only for a null argument because the module returns it
        // unchanged, raises NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDetailView(handler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
