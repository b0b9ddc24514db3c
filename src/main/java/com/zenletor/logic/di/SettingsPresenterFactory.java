package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.CountrySelectPresenter;
import com.zenletor.logic.presenters.CountryListPresenter;

/**
 * Asks the provider for a country list presenter on each call and passes it to the module.
 */
public final class SettingsPresenterFactory implements b.a.b_2<CountrySelectPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<CountryListPresenter> provider;

    @Override
    public CountrySelectPresenter b() {
        return get();
    }

    public CountrySelectPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's country select presenter on together with the not-null message.
     */
    public static CountrySelectPresenter providePresenter(ApplicationViewModule instance, CountryListPresenter presenter) {
        return b.a.d_2.a(instance.provideCountrySelectPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
