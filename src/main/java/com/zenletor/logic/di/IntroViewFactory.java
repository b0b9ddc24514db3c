/*
 * Produces an ActionPresenter by handing an IntroPresenter from the provider to
 * ApplicationViewModule.provideIntroView. Its module and provider are final and fixed at
 * construction, through the constructor or create(), while the provider itself is queried again on
 * every get(). A null from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.ActionPresenter;
import com.zenletor.logic.presenters.IntroPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IntroViewFactory implements Factory<ActionPresenter> {
    private final ApplicationViewModule module;
    private final Provider<IntroPresenter> provider;

    public IntroViewFactory(ApplicationViewModule module, Provider<IntroPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public ActionPresenter get() {
        return providePresenter(module, provider.get());
    }

    /**
     * Same as the constructor, kept as a static creation point.
     */
    public static IntroViewFactory create(ApplicationViewModule module, Provider<IntroPresenter> provider) {
        return new IntroViewFactory(module, provider);
    }

    /**
     * Static mapping used by get(); it adds only the non-null check to the module call.
     */
    public static ActionPresenter providePresenter(ApplicationViewModule instance, IntroPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideIntroView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
