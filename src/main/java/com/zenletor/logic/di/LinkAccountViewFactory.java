/*
 * Dagger factory that supplies a FacebookLoginPresenter under the SheetPresenter type. It routes
 * the presenter through ApplicationViewModule.provideLinkAccountView, which returns its argument
 * unchanged.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.sheet.SheetPresenter;
import com.zenletor.logic.presenters.FacebookLoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinkAccountViewFactory implements Factory<SheetPresenter> {
    private final ApplicationViewModule module;
    private final Provider<FacebookLoginPresenter> handlerProvider;

    @Override
    public SheetPresenter get() {
        // A fresh provider lookup happens on every get(); the factory itself caches nothing.
        return provideLinkAccountView(this.module, this.handlerProvider.get());
    }

    public LinkAccountViewFactory(ApplicationViewModule module, Provider<FacebookLoginPresenter> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Static alternative to the constructor, taking the same two arguments with no extra
     * behaviour.
     */
    public static LinkAccountViewFactory create(ApplicationViewModule module, Provider<FacebookLoginPresenter> handlerProvider) {
        return new LinkAccountViewFactory(module, handlerProvider);
    }

    public static SheetPresenter provideLinkAccountView(ApplicationViewModule module, FacebookLoginPresenter linkAccountHandler) {
        // Can be called without a factory instance when a presenter is already at hand. A null
        // result, possible only for a null argument, ends in a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideLinkAccountView(linkAccountHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
