package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.ListingPresenter;
import com.zenletor.logic.presenters.BankLinkPresenter;

/**
 * Asks the provider for a bank link presenter on each call and passes it to the module.
 */
public final class SearchPresenterFactory implements b.a.b_2<ListingPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<BankLinkPresenter> provider;

    @Override
    public ListingPresenter b() {
        return get();
    }

    public ListingPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's listing presenter on together with the not-null message.
     */
    public static ListingPresenter providePresenter(ApplicationViewModule instance, BankLinkPresenter presenter) {
        return b.a.d_2.a(instance.provideListingPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
