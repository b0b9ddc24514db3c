/*
 * Produces a ReceiptPresenter by passing a BankConfirmationPresenter from the provider to
 * ApplicationViewModule.provideReceiptView. Each get() queries the provider again and repeats the
 * module call, and a null result throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.ReceiptPresenter;
import com.zenletor.logic.presenters.BankConfirmationPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReceiptViewFactory implements Factory<ReceiptPresenter> {
    private ApplicationViewModule module;
    private Provider<BankConfirmationPresenter> provider;

    public ReceiptViewFactory(ApplicationViewModule module, Provider<BankConfirmationPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public ReceiptPresenter get() {
        return provideReceiptView(this.module, this.provider.get());
    }

    /**
     * Static entry point that get() delegates to; it adds only the non-null check.
     */
    public static ReceiptPresenter provideReceiptView(ApplicationViewModule instance, BankConfirmationPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideReceiptView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
