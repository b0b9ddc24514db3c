package com.zenletor.logic.di;

import com.zenletor.core.ui.login.ConfirmPresenter;
import com.zenletor.logic.presenters.ConfirmHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Despite the name this supplies ConfirmHandler as ConfirmPresenter, not the already-member
 * binding.
 */
public final class AlreadyMemberViewFactory implements Factory<ConfirmPresenter> {
    private final ApplicationViewModule module;
    private final Provider<ConfirmHandler> handlerProvider;

    @Override
    public ConfirmPresenter get() {
        // Each get() pulls a handler from the provider before the module casts it.
        return provideConfirmHandlerView(this.module, this.handlerProvider.get());
    }

    public AlreadyMemberViewFactory(ApplicationViewModule module, Provider<ConfirmHandler> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Same as the constructor.
     */
    public static AlreadyMemberViewFactory create(ApplicationViewModule module, Provider<ConfirmHandler> handlerProvider) {
        return new AlreadyMemberViewFactory(module, handlerProvider);
    }

    public static ConfirmPresenter provideConfirmHandlerView(ApplicationViewModule module, ConfirmHandler handler) {
        // Rejects a null result, since this binding is not declared nullable.
        return Preconditions.checkNotNull(module.provideConfirmHandlerView(handler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
