/*
 * Provides a CountrySelectPresenter by passing a CountryListPresenter from the provider to
 * ApplicationViewModule.provideCountryView. The provider is queried on every get(), not once at
 * construction, and a null from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.CountrySelectPresenter;
import com.zenletor.logic.presenters.CountryListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CountryViewFactory implements Factory<CountrySelectPresenter> {
    private ApplicationViewModule module;
    private Provider<CountryListPresenter> provider;

    public CountryViewFactory(ApplicationViewModule module, Provider<CountryListPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public CountrySelectPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static, so the module call and its null check can run on a presenter obtained elsewhere.
     */
    public static CountrySelectPresenter providePresenter(ApplicationViewModule instance, CountryListPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideCountryView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
