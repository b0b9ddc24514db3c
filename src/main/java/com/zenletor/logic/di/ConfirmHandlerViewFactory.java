package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.ConfirmPresenter;
import com.zenletor.logic.presenters.TokenExpiryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies TokenExpiryPresenter as ConfirmPresenter.
 */
public final class ConfirmHandlerViewFactory implements Factory<ConfirmPresenter> {
    private final ApplicationViewModule module;
    private final Provider<TokenExpiryPresenter> handlerProvider;

    @Override
    public ConfirmPresenter get() {
        // Each get() pulls a handler from the provider before the module casts it.
        return provideConfirmHandlerView(this.module, this.handlerProvider.get());
    }

    public ConfirmHandlerViewFactory(ApplicationViewModule module, Provider<TokenExpiryPresenter> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Same as the constructor.
     */
    public static ConfirmHandlerViewFactory create(ApplicationViewModule module, Provider<TokenExpiryPresenter> handlerProvider) {
        return new ConfirmHandlerViewFactory(module, handlerProvider);
    }

    public static ConfirmPresenter provideConfirmHandlerView(ApplicationViewModule module, TokenExpiryPresenter handler) {
        // Rejects a null result, since this binding is not declared nullable.
        return Preconditions.checkNotNull(module.provideConfirmHandlerView(handler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
