package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.CollectionInfoPresenter;
import com.zenletor.logic.presenters.CollectionPresenter;

/**
 * Asks the provider for a collection presenter on each call and passes it to the module.
 */
public final class LoginPresenterFactory implements b.a.b_2<CollectionInfoPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<CollectionPresenter> provider;

    @Override
    public CollectionInfoPresenter b() {
        return get();
    }

    public CollectionInfoPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's collection info presenter on together with the not-null message.
     */
    public static CollectionInfoPresenter providePresenter(ApplicationViewModule instance, CollectionPresenter presenter) {
        return b.a.d_2.a(instance.provideCollectionInfoPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
