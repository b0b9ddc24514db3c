package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SurveyPresenter to SeasonPresenter. No constructor assigns its
 * fields, so get() would throw.
 */
public final class UiSpinnerFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.SeasonPresenter>
{
    private  ApplicationViewModule module;
    private  javax.inject.Provider<com.zenletor.logic.presenters.SurveyPresenter> provider;

    @Override
    public com.zenletor.core.ui.screens.SeasonPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.screens.SeasonPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.SurveyPresenter delegate)
    {
        // Throws a NullPointerException when provideSeasonPresenter returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSeasonPresenter(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
