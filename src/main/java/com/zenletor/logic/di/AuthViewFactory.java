/*
 * Builds a CreditCardPaymentPresenter by passing an AuthPresenter from the provider into
 * ApplicationViewModule.provideAuthView. Every get() asks the provider again and repeats the call,
 * and a null from the module throws NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.logic.presenters.creditcard.AuthPresenter;
import com.zenletor.logic.presenters.creditcard.CreditCardPaymentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthViewFactory implements Factory<CreditCardPaymentPresenter> {
    private ApplicationViewModule module;
    private Provider<AuthPresenter> provider;

    public AuthViewFactory(ApplicationViewModule module, Provider<AuthPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public CreditCardPaymentPresenter get() {
        return provideAuthView(this.module, this.provider.get());
    }

    /**
     * Static, so the conversion can run on a presenter obtained elsewhere, without a factory
     * instance.
     */
    public static CreditCardPaymentPresenter provideAuthView(ApplicationViewModule instance, AuthPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideAuthView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
