package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.sheet.SheetNavigationPresenter;
import com.zenletor.logic.presenters.LoginWithEmailPresenter;

/**
 * Built through create or the constructor; both set the module and the provider for good.
 */
public final class FavoritesPresenterFactory implements b.a.b_2<SheetNavigationPresenter> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<LoginWithEmailPresenter> provider;

    @Override
    public SheetNavigationPresenter b() {
        return get();
    }

    public FavoritesPresenterFactory(ApplicationViewModule module, javax.a.a_2<LoginWithEmailPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is asked on every get, so sharing depends on that provider's scope.
     */
    public SheetNavigationPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    public static FavoritesPresenterFactory create(ApplicationViewModule module, javax.a.a_2<LoginWithEmailPresenter> provider) {
        return new FavoritesPresenterFactory(module, provider);
    }

    /**
     * The module maps the email presenter to a sheet navigation presenter, which is passed on with
     * the not-null message.
     */
    public static SheetNavigationPresenter providePresenter(ApplicationViewModule instance, LoginWithEmailPresenter presenter) {
        return b.a.d_2.a(instance.provideEmailLinkAccountView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
