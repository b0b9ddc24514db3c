/*
 * Supplies SettingsPresenter values from a ProfilePresenter. get() pulls the delegate from the
 * provider, and provideInstance hands it to the module's provideSettingsView, returning the
 * non-null result. create() is a static way to build the factory.
 */
package com.zenletor.logic.di;

public final class SettingsViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.storage.SettingsPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Asked once per get(); the ProfilePresenter is passed on without being kept.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.ProfilePresenter> provider;

    public SettingsViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ProfilePresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call repeats the lookup and provideSettingsView, so there is no per-factory caching.
     */
    @Override
    public com.zenletor.core.ui.storage.SettingsPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * New factory on every call; its arguments are stored as given and checked only when used.
     */
    public static SettingsViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ProfilePresenter> provider)
    {
        return new SettingsViewFactory(module, provider);
    }

    /**
     * Static, so a module and a ready ProfilePresenter are enough; a null module throws here at
     * the provideSettingsView call.
     */
    public static com.zenletor.core.ui.storage.SettingsPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.ProfilePresenter delegate)
    {
        // Throws a NullPointerException with the message below when provideSettingsView
        // returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSettingsView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
