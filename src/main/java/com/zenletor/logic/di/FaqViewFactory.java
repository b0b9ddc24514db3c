/*
 * Produces a FaqDetailPresenter by passing a FaqPresenter from the provider to
 * ApplicationViewModule.provideFaqView. Each get() queries the provider again and repeats the
 * module call, and a null result throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.faq.FaqDetailPresenter;
import com.zenletor.logic.presenters.FaqPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FaqViewFactory implements Factory<FaqDetailPresenter> {
    private ApplicationViewModule module;
    private Provider<FaqPresenter> provider;

    public FaqViewFactory(ApplicationViewModule module, Provider<FaqPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public FaqDetailPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static entry point that get() delegates to; the presenter goes straight to the module.
     */
    public static FaqDetailPresenter providePresenter(ApplicationViewModule instance, FaqPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideFaqView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
