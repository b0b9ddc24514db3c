/*
 * Dagger factory for the VerifyPresenter binding. It hands the WebPaymentPresenter from its
 * provider to ApplicationViewModule.provideVerifyView and returns that result. Unlike the network
 * factories, it has no static create method and its fields are not final, so it is built directly
 * through its constructor.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.VerifyPresenter;
import com.zenletor.logic.presenters.WebPaymentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerifyViewFactory implements Factory<VerifyPresenter> {
    private ApplicationViewModule module;
    private Provider<WebPaymentPresenter> subscriptionPresenterProvider;

    public VerifyViewFactory(ApplicationViewModule module, Provider<WebPaymentPresenter> subscriptionPresenterProvider) {
        this.module = module;
        this.subscriptionPresenterProvider = subscriptionPresenterProvider;
    }

    @Override
    public VerifyPresenter get() {
        // This factory caches nothing; each get() asks the provider for a WebPaymentPresenter
        // again.
        return provideVerifyView(module, subscriptionPresenterProvider.get());
    }

    public static VerifyPresenter provideVerifyView(ApplicationViewModule module, WebPaymentPresenter delegateDecorator) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideVerifyView(delegateDecorator), "Cannot return null from a non-@Nullable @Provides method");
    }
}
