/*
 * Provides a ListingPresenter by passing a BankLinkPresenter from the provider to
 * ApplicationViewModule.provideListingView. The provider is queried on every get(), not once at
 * construction, and a null from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.ListingPresenter;
import com.zenletor.logic.presenters.BankLinkPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListingViewFactory implements Factory<ListingPresenter> {
    private ApplicationViewModule module;
    private Provider<BankLinkPresenter> provider;

    public ListingViewFactory(ApplicationViewModule module, Provider<BankLinkPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public ListingPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static, so the module call and its null check can be used without building a factory.
     */
    public static ListingPresenter providePresenter(ApplicationViewModule instance, BankLinkPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideListingView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
