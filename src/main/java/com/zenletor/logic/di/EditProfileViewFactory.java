/*
 * Supplies the ActivityActionPresenter binding from an EditProfilePresenter. get() pulls a
 * delegate from the provider, and provideInstance passes it to the module's provideEditProfileView
 * and returns the non-null result. create() is a static way to build the factory itself.
 */
package com.zenletor.logic.di;

public final class EditProfileViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.storage.ActivityActionPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Called on each get(), so the lifetime of the EditProfilePresenter follows this provider's
     * binding, not this factory.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.EditProfilePresenter> provider;

    public EditProfileViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.EditProfilePresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Nothing is memoized; every call asks the provider and runs provideEditProfileView again.
     */
    @Override
    public com.zenletor.core.ui.storage.ActivityActionPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Returns a new factory each time and checks neither argument; a null module surfaces only
     * when provideInstance calls into it.
     */
    public static EditProfileViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.EditProfilePresenter> provider)
    {
        return new EditProfileViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.storage.ActivityActionPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.EditProfilePresenter delegate)
    {
        // A null from provideEditProfileView throws here, because the @Provides method is not
        // marked @Nullable.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideEditProfileView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
