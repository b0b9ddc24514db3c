/*
 * Supplies the main-thread Scheduler: get() goes through the static provideMainScheduler to
 * AppProvidesModule.mainScheduler, which returns AndroidSchedulers.mainThread(), and throws
 * NullPointerException on a null result. It needs only the module, so create takes no provider.
 */
package com.zenletor.logic.di;

import io.reactivex.Scheduler;

public final class MainSchedulerFactory implements dagger.internal.Factory<Scheduler> {
  private final AppProvidesModule module;

  public MainSchedulerFactory(AppProvidesModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideMainScheduler(module);
  }

  public static MainSchedulerFactory create(AppProvidesModule module) {
    return new MainSchedulerFactory(module);
  }

  public static Scheduler provideMainScheduler(AppProvidesModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.mainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
