package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.MessageDialogPresenter;
import com.zenletor.logic.presenters.LoginHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LoginHandler under the MessageDialogPresenter contract.
 */
public final class LoginViewFactory implements Factory<MessageDialogPresenter> {
    private final ApplicationViewModule module;
    private final Provider<LoginHandler> handlerProvider;

    @Override
    public MessageDialogPresenter get() {
        // Resolves the handler on every call, then casts it through the module.
        return provideLoginView(this.module, this.handlerProvider.get());
    }

    public LoginViewFactory(ApplicationViewModule module, Provider<LoginHandler> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Same as the constructor.
     */
    public static LoginViewFactory create(ApplicationViewModule module, Provider<LoginHandler> handlerProvider) {
        return new LoginViewFactory(module, handlerProvider);
    }

    public static MessageDialogPresenter provideLoginView(ApplicationViewModule module, LoginHandler loginHandler) {
        // Fails fast if the module result is null, which only happens with a null handler.
        return Preconditions.checkNotNull(module.provideLoginView(loginHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
