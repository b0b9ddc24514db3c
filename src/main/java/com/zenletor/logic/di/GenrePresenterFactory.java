package com.zenletor.logic.di;

import com.zenletor.core.ui.faq.FaqDetailPresenter;
import com.zenletor.logic.presenters.FaqPresenter;

/**
 * Asks the provider for an FAQ presenter on each call and passes it to the module.
 */
public final class GenrePresenterFactory implements b.a.b_2<FaqDetailPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<FaqPresenter> provider;

    @Override
    public FaqDetailPresenter b() {
        return get();
    }

    public FaqDetailPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's FAQ detail presenter on together with the not-null message.
     */
    public static FaqDetailPresenter providePresenter(ApplicationViewModule instance, FaqPresenter presenter) {
        return b.a.d_2.a(instance.provideFaqDetailPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
