/*
 * Supplies DrmManager by taking a DrmManagerImpl from drmManagerProvider on each get() and passing
 * it to AppProvidesModule.provideDrmManager, which returns that same instance typed as the
 * interface. The static provideDrmManager throws NullPointerException if the module returns null,
 * and create is a static shortcut for the constructor.
 */
package com.zenletor.logic.di;

import com.zenletor.drm.DrmManager;
import com.zenletor.drm.DrmManagerImpl;

public final class DrmManagerFactory implements dagger.internal.Factory<DrmManager> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<DrmManagerImpl> drmManagerProvider;

  public DrmManagerFactory(AppProvidesModule module,
      javax.inject.Provider<DrmManagerImpl> drmManagerProvider) {
    this.module = module;
    this.drmManagerProvider = drmManagerProvider;
  }

  @Override
  public DrmManager get() {
    return provideDrmManager(module, drmManagerProvider.get());
  }

  public static DrmManagerFactory create(AppProvidesModule module,
      javax.inject.Provider<DrmManagerImpl> drmManagerProvider) {
    return new DrmManagerFactory(module, drmManagerProvider);
  }

  public static DrmManager provideDrmManager(
      AppProvidesModule instance,
      DrmManagerImpl drmManager) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideDrmManager(drmManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
