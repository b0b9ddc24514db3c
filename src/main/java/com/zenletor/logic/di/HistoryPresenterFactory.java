package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.MoviePresenter;
import com.zenletor.logic.presenters.HomePresenter;

/**
 * Built through create or the constructor; both set the module and the provider for good.
 */
public final class HistoryPresenterFactory implements b.a.b_2<MoviePresenter> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<HomePresenter> provider;

    @Override
    public MoviePresenter b() {
        return get();
    }

    public HistoryPresenterFactory(ApplicationViewModule module, javax.a.a_2<HomePresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is asked on every get, so sharing depends on the home presenter provider's
     * scope.
     */
    public MoviePresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    public static HistoryPresenterFactory create(ApplicationViewModule module, javax.a.a_2<HomePresenter> provider) {
        return new HistoryPresenterFactory(module, provider);
    }

    /**
     * Passes the module's movie presenter on together with the not-null message.
     */
    public static MoviePresenter providePresenter(ApplicationViewModule instance, HomePresenter presenter) {
        return b.a.d_2.a(instance.provideHomeView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
