/*
 * Provides a PlaybackPresenter by passing a CheckoutPresenter from the provider to
 * ApplicationViewModule.providePlaybackView. The provider is queried again on every get(), and a
 * null from the module throws NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.PlaybackPresenter;
import com.zenletor.logic.presenters.CheckoutPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaybackPresenterFactory implements Factory<PlaybackPresenter> {
    private ApplicationViewModule module;
    private Provider<CheckoutPresenter> provider;

    public PlaybackPresenterFactory(ApplicationViewModule module, Provider<CheckoutPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public PlaybackPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static, so callers holding a CheckoutPresenter can use the mapping without a factory
     * instance.
     */
    public static PlaybackPresenter providePresenter(ApplicationViewModule instance, CheckoutPresenter presenter) {
        return Preconditions.checkNotNull(instance.providePlaybackView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
