package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.BillingPresenter;
import com.zenletor.logic.presenters.BankPaymentPresenter;

/**
 * Asks the provider for a bank payment presenter on each call and passes it to the module.
 */
public final class HomePresenterFactory implements b.a.b_2<BillingPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<BankPaymentPresenter> provider;

    @Override
    public BillingPresenter b() {
        return get();
    }

    public BillingPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's billing presenter on together with the not-null message.
     */
    public static BillingPresenter providePresenter(ApplicationViewModule instance, BankPaymentPresenter presenter) {
        return b.a.d_2.a(instance.provideBillingPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
