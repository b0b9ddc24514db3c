/*
 * Produces ClusterPresenter values. get() asks the provider for a MapClustersPresenter and passes
 * it, with the stored module, to provideInstance, which calls provideClusterView and null-checks
 * the result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that turns a MapClustersPresenter into the ClusterPresenter binding.
 */
public final class ClusterViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.map.ClusterPresenter>
{
    private ApplicationViewModule module;
    private javax.inject.Provider<com.zenletor.logic.presenters.MapClustersPresenter> provider;

    public ClusterViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.MapClustersPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No result is cached; each call repeats both the provider lookup and the module call.
     */
    @Override
    public com.zenletor.core.ui.map.ClusterPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so a caller that already holds a module and a delegate can build the binding without
     * a factory; get() goes through it as well.
     */
    public static com.zenletor.core.ui.map.ClusterPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.MapClustersPresenter delegate)
    {
        // Preconditions.checkNotNull throws a NullPointerException with this message if
        // provideClusterView returns null, and otherwise returns the value unchanged.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideClusterView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
