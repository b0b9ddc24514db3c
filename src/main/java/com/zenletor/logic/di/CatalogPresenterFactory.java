package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.IntentResultPresenter;
import com.zenletor.logic.presenters.EmailLoginPresenter;

/**
 * Built through create or the constructor; both set the module and the provider for good.
 */
public final class CatalogPresenterFactory implements b.a.b_2<IntentResultPresenter> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<EmailLoginPresenter> provider;

    @Override
    public IntentResultPresenter b() {
        return get();
    }

    public CatalogPresenterFactory(ApplicationViewModule module, javax.a.a_2<EmailLoginPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is asked on every get, so the result is only as shared as the email login
     * presenter it gets.
     */
    public IntentResultPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    public static CatalogPresenterFactory create(ApplicationViewModule module, javax.a.a_2<EmailLoginPresenter> provider) {
        return new CatalogPresenterFactory(module, provider);
    }

    /**
     * Passes the module's intent result presenter on together with the not-null message.
     */
    public static IntentResultPresenter providePresenter(ApplicationViewModule instance, EmailLoginPresenter presenter) {
        return b.a.d_2.a(instance.provideEmailLoginView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
