package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.StubPresenter;
import com.zenletor.logic.presenters.SettingsPresenter;

/**
 * Asks the provider for a settings presenter on each call and passes it to the module.
 */
public final class NotificationPresenterFactory implements b.a.b_2<StubPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<SettingsPresenter> provider;

    @Override
    public StubPresenter b() {
        return get();
    }

    public StubPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's stub presenter on together with the not-null message.
     */
    public static StubPresenter providePresenter(ApplicationViewModule instance, SettingsPresenter presenter) {
        return b.a.d_2.a(instance.provideStubPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
