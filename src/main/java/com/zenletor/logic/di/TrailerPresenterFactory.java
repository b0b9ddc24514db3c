package com.zenletor.logic.di;

import com.zenletor.core.ui.faq.FaqPresenter;
import com.zenletor.logic.presenters.FaqListPresenter;

/**
 * Asks the provider for an FAQ list presenter on each call and passes it to the module.
 */
public final class TrailerPresenterFactory implements b.a.b_2<FaqPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<FaqListPresenter> provider;

    @Override
    public FaqPresenter b() {
        return get();
    }

    public FaqPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's result on together with the not-null message.
     */
    public static FaqPresenter providePresenter(ApplicationViewModule instance, FaqListPresenter presenter) {
        return b.a.d_2.a(instance.provideFaqPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
