/*
 * Provides a ShellPresenter by passing a PlayerPresenter from the provider to
 * ApplicationViewModule.provideShellView. Its final fields are set once, through the constructor
 * or create(), while the provider is asked again on every get(). A null from the module throws
 * NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.ShellPresenter;
import com.zenletor.logic.presenters.PlayerPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShellViewFactory implements Factory<ShellPresenter> {
    private final ApplicationViewModule module;
    private final Provider<PlayerPresenter> provider;

    public ShellViewFactory(ApplicationViewModule module, Provider<PlayerPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public ShellPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Same as the constructor; a static creation point.
     */
    public static ShellViewFactory create(ApplicationViewModule module, Provider<PlayerPresenter> provider) {
        return new ShellViewFactory(module, provider);
    }

    /**
     * Static, so the mapping can run on a presenter obtained elsewhere, with only the non-null
     * check added to the module call.
     */
    public static ShellPresenter providePresenter(ApplicationViewModule instance, PlayerPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideShellView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
