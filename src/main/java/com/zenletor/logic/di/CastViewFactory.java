/*
 * Provides a LoginPresenter by passing a CastPresenter from the provider to
 * ApplicationViewModule.provideCastView. Each get() queries the provider again before delegating,
 * and a null from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.contract.LoginContract.LoginPresenter;
import com.zenletor.logic.presenters.CastPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CastViewFactory implements Factory<LoginPresenter> {
    private ApplicationViewModule module;
    private Provider<CastPresenter> provider;

    public CastViewFactory(ApplicationViewModule module, Provider<CastPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public LoginPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static, so the module call and its null check can be used without building a factory.
     */
    public static LoginPresenter providePresenter(ApplicationViewModule instance, CastPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideCastView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
