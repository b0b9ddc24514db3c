/*
 * Dagger factory whose get() pulls a MobileLoginPresenter from its Provider and passes it through
 * ApplicationViewModule.provideLoginView. The same object comes back as a MessageDialogPresenter.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.MessageDialogPresenter;
import com.zenletor.logic.presenters.MobileLoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MobileLoginPresenter under the MessageDialogPresenter contract.
 */
public final class LoginViewFactory implements Factory<MessageDialogPresenter> {
    private final ApplicationViewModule module;
    private final Provider<MobileLoginPresenter> handlerProvider;

    @Override
    public MessageDialogPresenter get() {
        // No caching here: every get() triggers a new provider lookup.
        return provideLoginView(this.module, this.handlerProvider.get());
    }

    public LoginViewFactory(ApplicationViewModule module, Provider<MobileLoginPresenter> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    public static LoginViewFactory create(ApplicationViewModule module, Provider<MobileLoginPresenter> handlerProvider) {
        // Static alternative to the constructor with identical arguments.
        return new LoginViewFactory(module, handlerProvider);
    }

    public static MessageDialogPresenter provideLoginView(ApplicationViewModule module, MobileLoginPresenter loginHandler) {
        // Can be called directly with a presenter already at hand. A null return, only possible
        // for a null argument, makes checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideLoginView(loginHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
