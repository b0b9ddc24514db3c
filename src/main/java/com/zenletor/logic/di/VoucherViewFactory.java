/*
 * Dagger factory for the ActivityResultPresenter binding. It passes the VoucherPresenter from its
 * provider to ApplicationViewModule.provideVoucherView. It has no static create method, so callers
 * use the constructor directly.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.ActivityResultPresenter;
import com.zenletor.logic.presenters.VoucherPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VoucherViewFactory implements Factory<ActivityResultPresenter> {
    private ApplicationViewModule module;
    private Provider<VoucherPresenter> voucherPresenterProvider;

    public VoucherViewFactory(ApplicationViewModule module, Provider<VoucherPresenter> voucherPresenterProvider) {
        this.module = module;
        this.voucherPresenterProvider = voucherPresenterProvider;
    }

    @Override
    public ActivityResultPresenter get() {
        // Each get() fetches a VoucherPresenter from the provider again; no result is stored here.
        return provideVoucherView(module, voucherPresenterProvider.get());
    }

    public static ActivityResultPresenter provideVoucherView(ApplicationViewModule module, VoucherPresenter deepLink) {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideVoucherView(deepLink), "Cannot return null from a non-@Nullable @Provides method");
    }
}
