package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.ActionPresenter;
import com.zenletor.logic.presenters.IntroPresenter;

/**
 * Built through create or the constructor; both set the module and the provider for good.
 */
public final class OfflinePresenterFactory implements b.a.b_2<ActionPresenter> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<IntroPresenter> provider;

    @Override
    public ActionPresenter b() {
        return get();
    }

    public OfflinePresenterFactory(ApplicationViewModule module, javax.a.a_2<IntroPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is asked on every get, so sharing depends on the intro presenter provider's
     * scope.
     */
    public ActionPresenter get() {
        return providePresenter(module, provider.b());
    }

    public static OfflinePresenterFactory create(ApplicationViewModule module, javax.a.a_2<IntroPresenter> provider) {
        return new OfflinePresenterFactory(module, provider);
    }

    /**
     * Passes the module's action presenter on together with the not-null message.
     */
    public static ActionPresenter providePresenter(ApplicationViewModule instance, IntroPresenter presenter) {
        return b.a.d_2.a(instance.provideActionPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
