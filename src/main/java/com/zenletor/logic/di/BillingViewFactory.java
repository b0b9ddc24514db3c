/*
 * Turns a BankPaymentPresenter from the provider into a BillingPresenter through
 * ApplicationViewModule.provideBillingView. The provider is queried on each get(), not once at
 * construction, and a null from the module fails with NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.BillingPresenter;
import com.zenletor.logic.presenters.BankPaymentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BillingViewFactory implements Factory<BillingPresenter> {
    private ApplicationViewModule module;
    private Provider<BankPaymentPresenter> provider;

    public BillingViewFactory(ApplicationViewModule module, Provider<BankPaymentPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public BillingPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static form of get(), taking the presenter directly; the non-null check is the only logic
     * added to the module call.
     */
    public static BillingPresenter providePresenter(ApplicationViewModule instance, BankPaymentPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideBillingView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
