/*
 * Supplies the IO Scheduler and needs only the module: get() goes through the static
 * provideIoScheduler to AppProvidesModule.ioScheduler, which returns RxJava's Schedulers.io(), and
 * throws NullPointerException on null.
 */
package com.zenletor.logic.di;

import io.reactivex.Scheduler;

public final class IoSchedulerFactory implements dagger.internal.Factory<Scheduler> {
  private final AppProvidesModule module;

  public IoSchedulerFactory(AppProvidesModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideIoScheduler(module);
  }

  public static IoSchedulerFactory create(AppProvidesModule module) {
    return new IoSchedulerFactory(module);
  }

  public static Scheduler provideIoScheduler(AppProvidesModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.ioScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
