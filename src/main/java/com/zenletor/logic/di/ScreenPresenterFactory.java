package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.DialogPresenter;
import com.zenletor.logic.presenters.FacebookLoginPresenter2;

/**
 * Gets a presenter from the provider on each call and hands it to the view module, which returns
 * the dialog presenter.
 */
public final class ScreenPresenterFactory implements b.a.b_2<DialogPresenter> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<FacebookLoginPresenter2> provider;

    @Override
    public DialogPresenter b() {
        return get();
    }

    public ScreenPresenterFactory(ApplicationViewModule module, javax.a.a_2<FacebookLoginPresenter2> provider) {
        this.module = module;
        this.provider = provider;
    }

    public DialogPresenter get() {
        // The provider is asked first, so a new dialog presenter is made for each provided
        // presenter.
        return providePresenter(module, provider.b());
    }

    public static ScreenPresenterFactory create(ApplicationViewModule module, javax.a.a_2<FacebookLoginPresenter2> provider) {
        return new ScreenPresenterFactory(module, provider);
    }

    /**
     * Passes the module's result on together with the not-null message.
     */
    public static DialogPresenter providePresenter(ApplicationViewModule instance, FacebookLoginPresenter2 presenter) {
        return b.a.d_2.a(instance.provideAlreadyMemberView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
