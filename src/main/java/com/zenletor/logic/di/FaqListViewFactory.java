/*
 * Provides a FaqPresenter by passing a FaqListPresenter from the provider to
 * ApplicationViewModule.provideFaqListView. The provider is asked again on every get(), and a null
 * from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.faq.FaqPresenter;
import com.zenletor.logic.presenters.FaqListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FaqListViewFactory implements Factory<FaqPresenter> {
    private ApplicationViewModule module;
    private Provider<FaqListPresenter> provider;

    public FaqListViewFactory(ApplicationViewModule module, Provider<FaqListPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public FaqPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static, so callers holding a FaqListPresenter can use the mapping without a factory
     * instance.
     */
    public static FaqPresenter providePresenter(ApplicationViewModule instance, FaqListPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideFaqListView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
