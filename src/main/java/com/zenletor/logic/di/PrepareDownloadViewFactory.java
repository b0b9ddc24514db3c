/*
 * Produces DownloadPresenter values from a SubscriptionPromptPresenter. get() fetches the
 * delegate, and provideInstance passes it to the module's providePrepareDownloadView and returns
 * the non-null result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SubscriptionPromptPresenter to DownloadPresenter.
 */
public final class PrepareDownloadViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.DownloadContract.DownloadPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Queried on every get(); the SubscriptionPromptPresenter it returns is not retained by this
     * factory.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.SubscriptionPromptPresenter> provider;

    public PrepareDownloadViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.SubscriptionPromptPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No caching: each call yields whatever providePrepareDownloadView builds at that moment.
     */
    @Override
    public com.zenletor.core.contract.DownloadContract.DownloadPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static entry point shared with get(); a null module fails at the providePrepareDownloadView
     * call, not when the factory is built.
     */
    public static com.zenletor.core.contract.DownloadContract.DownloadPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.SubscriptionPromptPresenter delegate)
    {
        // Throws a NullPointerException with the message below when providePrepareDownloadView
        // returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.providePrepareDownloadView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
