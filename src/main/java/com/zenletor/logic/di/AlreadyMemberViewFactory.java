/*
 * Dagger factory that supplies an AlreadyMemberPresenter as a DialogPresenter. Its get() pulls a
 * presenter from the injected Provider and passes it through
 * ApplicationViewModule.provideAlreadyMemberView, which returns the presenter unchanged.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.DialogPresenter;
import com.zenletor.logic.presenters.AlreadyMemberPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlreadyMemberViewFactory implements Factory<DialogPresenter> {
    private final ApplicationViewModule module;
    private final Provider<AlreadyMemberPresenter> provider;

    public AlreadyMemberViewFactory(ApplicationViewModule module, Provider<AlreadyMemberPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public DialogPresenter get() {
        // Calls provider.get() on every invocation, so whether callers share one presenter depends
        // on how that provider is bound.
        return providePresenter(module, provider.get());
    }

    public static AlreadyMemberViewFactory create(ApplicationViewModule module, Provider<AlreadyMemberPresenter> provider) {
        return new AlreadyMemberViewFactory(module, provider);
    }

    public static DialogPresenter providePresenter(ApplicationViewModule instance, AlreadyMemberPresenter presenter) {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        // Because the module returns its argument, that happens only when the presenter passed in
        // is null.
        return Preconditions.checkNotNull(instance.provideAlreadyMemberView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
