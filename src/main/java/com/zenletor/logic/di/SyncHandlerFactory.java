/*
 * Supplies Toggleable by taking a SyncHandler from syncHandlerProvider on each get() and passing
 * it to AppProvidesModule.provideSyncHandler, which returns the same object under the Toggleable
 * type. The static provideSyncHandler does the module call and the null check, throwing
 * NullPointerException if the module returns null; create is a static shortcut for the
 * constructor.
 */
package com.zenletor.logic.di;

import com.zenletor.core.Toggleable;
import com.zenletor.logic.SyncHandler;

public final class SyncHandlerFactory implements dagger.internal.Factory<Toggleable> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<SyncHandler> syncHandlerProvider;

  public SyncHandlerFactory(AppProvidesModule module,
      javax.inject.Provider<SyncHandler> syncHandlerProvider) {
    this.module = module;
    this.syncHandlerProvider = syncHandlerProvider;
  }

  @Override
  public Toggleable get() {
    return provideSyncHandler(module, syncHandlerProvider.get());
  }

  public static SyncHandlerFactory create(AppProvidesModule module,
      javax.inject.Provider<SyncHandler> syncHandlerProvider) {
    return new SyncHandlerFactory(module, syncHandlerProvider);
  }

  public static Toggleable provideSyncHandler(
      AppProvidesModule instance,
      SyncHandler syncHandler) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSyncHandler(syncHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
