/*
 * Supplies CastFragmentPresenter by asking ApplicationViewModule.provideActorsView to build one
 * from an ActorListPresenter, which is taken from sessionProvider on each get(); a null result
 * from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.CastFragmentPresenter;
import com.zenletor.logic.presenters.ActorListPresenter;

public final class ActorsViewFactory implements dagger.internal.Factory<CastFragmentPresenter> {
  private ApplicationViewModule module;

  private javax.inject.Provider<ActorListPresenter> sessionProvider;

  public ActorsViewFactory(ApplicationViewModule module, javax.inject.Provider<ActorListPresenter> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CastFragmentPresenter get() {
    return provideActorsView(module, sessionProvider.get());
  }
  /**
   * Static entry point that calls the module directly, so it also serves callers that already hold
   * an ActorListPresenter.
   */
  public static CastFragmentPresenter provideActorsView(ApplicationViewModule instance, ActorListPresenter session) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideActorsView(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
