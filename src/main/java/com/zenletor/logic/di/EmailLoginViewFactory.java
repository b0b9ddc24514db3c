/*
 * Produces an IntentResultPresenter by handing an EmailLoginPresenter from the provider to
 * ApplicationViewModule.provideEmailLoginView. Its final fields are fixed at construction, through
 * the constructor or create(), and each get() queries the provider again before delegating. A null
 * from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.dialog.IntentResultPresenter;
import com.zenletor.logic.presenters.EmailLoginPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmailLoginViewFactory implements Factory<IntentResultPresenter> {
    private final ApplicationViewModule module;
    private final Provider<EmailLoginPresenter> provider;

    public EmailLoginViewFactory(ApplicationViewModule module, Provider<EmailLoginPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public IntentResultPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Same as the constructor, kept as a static creation point.
     */
    public static EmailLoginViewFactory create(ApplicationViewModule module, Provider<EmailLoginPresenter> provider) {
        return new EmailLoginViewFactory(module, provider);
    }

    /**
     * Static mapping used by get(); it adds only the non-null check.
     */
    public static IntentResultPresenter providePresenter(ApplicationViewModule instance, EmailLoginPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideEmailLoginView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
