package com.zenletor.logic.di;

import com.zenletor.core.ui.billing.ReceiptPresenter;
import com.zenletor.logic.presenters.AppPresenter2;

/**
 * Asks the provider for a presenter on each call and passes it to the module to get the receipt
 * presenter.
 */
public final class DetailPresenterFactory implements b.a.b_2<ReceiptPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<AppPresenter2> provider;

    @Override
    public ReceiptPresenter b() {
        return get();
    }

    public ReceiptPresenter get() {
        return provideByVarInstance(this.module, this.provider.b());
    }

    /**
     * Passes the module's result on together with the not-null message.
     */
    public static ReceiptPresenter provideByVarInstance(ApplicationViewModule instance, AppPresenter2 presenter) {
        return b.a.d_2.a(instance.provideReceiptPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
