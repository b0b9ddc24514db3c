package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.ShellPresenter;
import com.zenletor.logic.presenters.PlayerPresenter;

/**
 * Built through create or the constructor; both set the module and the provider for good.
 */
public final class ChannelPresenterFactory implements b.a.b_2<ShellPresenter> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<PlayerPresenter> provider;

    @Override
    public ShellPresenter b() {
        return get();
    }

    public ChannelPresenterFactory(ApplicationViewModule module, javax.a.a_2<PlayerPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is asked on every get, so whether a new player presenter is made depends on
     * that provider's scope.
     */
    public ShellPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    public static ChannelPresenterFactory create(ApplicationViewModule module, javax.a.a_2<PlayerPresenter> provider) {
        return new ChannelPresenterFactory(module, provider);
    }

    /**
     * Passes the module's shell presenter on together with the not-null message.
     */
    public static ShellPresenter providePresenter(ApplicationViewModule instance, PlayerPresenter presenter) {
        return b.a.d_2.a(instance.provideShellPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
