/*
 * Builds AlertPresenter values. get() obtains a PinEntryPresenter from the provider, and
 * provideInstance sends it through the module's providePinEntryView, failing instead of returning
 * null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PinEntryPresenter to AlertPresenter through providePinEntryView.
 */
public final class PinEntryViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.dialog.alert.AlertPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked anew on each get(); no delegate is kept in the factory.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.PinEntryPresenter> provider;

    public PinEntryViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.PinEntryPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Repeated calls rerun both the provider and providePinEntryView, with no caching between
     * them.
     */
    @Override
    public com.zenletor.core.ui.dialog.alert.AlertPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.dialog.alert.AlertPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.PinEntryPresenter delegate)
    {
        // checkNotNull raises a NullPointerException with this message when providePinEntryView
        // returns null, and otherwise returns the value as is.
        return dagger.internal.Preconditions.checkNotNull(
                module.providePinEntryView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
