package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.PlaybackPresenter;
import com.zenletor.logic.presenters.SubscriptionPresenter4;

/**
 * Asks the provider for a subscription presenter on each call and passes it to the module.
 */
public final class PlaybackPresenterFactory implements b.a.b_2<PlaybackPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<SubscriptionPresenter4> provider;

    @Override
    public PlaybackPresenter b() {
        return get();
    }

    public PlaybackPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's playback presenter on together with the not-null message.
     */
    public static PlaybackPresenter providePresenter(ApplicationViewModule instance, SubscriptionPresenter4 presenter) {
        return b.a.d_2.a(instance.providePlaybackPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
