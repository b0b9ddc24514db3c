/*
 * Provides a MoviePresenter by passing a HomePresenter from the provider to
 * ApplicationViewModule.provideHomeView. Its final fields are set once, through the constructor or
 * create(), and each get() asks the provider again before delegating. A null from the module
 * throws NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.MoviePresenter;
import com.zenletor.logic.presenters.HomePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HomeViewFactory implements Factory<MoviePresenter> {
    private final ApplicationViewModule module;
    private final Provider<HomePresenter> provider;

    public HomeViewFactory(ApplicationViewModule module, Provider<HomePresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public MoviePresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Same as the constructor; a static creation point.
     */
    public static HomeViewFactory create(ApplicationViewModule module, Provider<HomePresenter> provider) {
        return new HomeViewFactory(module, provider);
    }

    /**
     * Static, so the mapping can run on a presenter obtained elsewhere, with only the non-null
     * check added.
     */
    public static MoviePresenter providePresenter(ApplicationViewModule instance, HomePresenter presenter) {
        return Preconditions.checkNotNull(instance.provideHomeView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
