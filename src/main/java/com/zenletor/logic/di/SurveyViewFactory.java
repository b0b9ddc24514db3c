/*
 * Builds SeasonPresenter values. get() fetches a SurveyPresenter from the provider, and
 * provideInstance converts it through the module's provideSurveyView, refusing a null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SurveyPresenter to SeasonPresenter.
 */
public final class SurveyViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.SeasonPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked anew on every get(); whether SurveyPresenter instances are shared depends on this
     * provider.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.SurveyPresenter> provider;

    public SurveyViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.SurveyPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call reruns the provider and provideSurveyView, in that order; nothing is cached.
     */
    @Override
    public com.zenletor.core.ui.screens.SeasonPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static entry point that get() delegates to; a null module throws at the provideSurveyView
     * call.
     */
    public static com.zenletor.core.ui.screens.SeasonPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.SurveyPresenter delegate)
    {
        // Throws a NullPointerException when provideSurveyView returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSurveyView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
