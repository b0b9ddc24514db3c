package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.CollectionFragmentPresenter;
import com.zenletor.logic.presenters.CollectionsPresenter;

/**
 * Asks the provider for a collections presenter on each call and passes it to the module.
 */
public final class SignupPresenterFactory implements b.a.b_2<CollectionFragmentPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<CollectionsPresenter> provider;

    @Override
    public CollectionFragmentPresenter b() {
        return get();
    }

    public CollectionFragmentPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's collection fragment presenter on together with the not-null message.
     */
    public static CollectionFragmentPresenter providePresenter(ApplicationViewModule instance, CollectionsPresenter presenter) {
        return b.a.d_2.a(instance.provideCollectionFragmentPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
