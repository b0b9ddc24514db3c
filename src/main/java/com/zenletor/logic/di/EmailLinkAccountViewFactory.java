/*
 * Provides a SheetNavigationPresenter by passing a LoginWithEmailPresenter from the provider to
 * ApplicationViewModule.provideEmailLinkAccountView. Both fields are final and set once by the
 * constructor or by create(), while the provider itself is queried again on every get(). A null
 * from the module throws NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.sheet.SheetNavigationPresenter;
import com.zenletor.logic.presenters.LoginWithEmailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmailLinkAccountViewFactory implements Factory<SheetNavigationPresenter> {
    private final ApplicationViewModule module;
    private final Provider<LoginWithEmailPresenter> provider;

    public EmailLinkAccountViewFactory(ApplicationViewModule module, Provider<LoginWithEmailPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public SheetNavigationPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Same as the constructor; a static creation point for callers.
     */
    public static EmailLinkAccountViewFactory create(ApplicationViewModule module, Provider<LoginWithEmailPresenter> provider) {
        return new EmailLinkAccountViewFactory(module, provider);
    }

    /**
     * Static, so the conversion can run on a presenter obtained elsewhere, with only a non-null
     * check added.
     */
    public static SheetNavigationPresenter providePresenter(ApplicationViewModule instance, LoginWithEmailPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideEmailLinkAccountView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
