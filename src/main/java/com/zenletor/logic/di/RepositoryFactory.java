package com.zenletor.logic.di;

import com.zenletor.logic.presenters.AuthPresenter;
import com.zenletor.logic.presenters.CreditCardPaymentPresenter;

/**
 * Asks the provider for an auth presenter on each call and passes it to the module.
 */
public final class RepositoryFactory implements b.a.b_2<CreditCardPaymentPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<AuthPresenter> provider;

    @Override
    public CreditCardPaymentPresenter b() {
        return get();
    }

    public CreditCardPaymentPresenter get() {
        return provideRepository(this.module, this.provider.b());
    }

    /**
     * Passes the module's card payment presenter on together with the not-null message.
     */
    public static CreditCardPaymentPresenter provideRepository(ApplicationViewModule instance, AuthPresenter presenter) {
        return b.a.d_2.a(instance.provideCreditCardPaymentPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
