package com.zenletor.logic.di;

import com.zenletor.core.ui.PlayerController2;
import com.zenletor.logic.push.PushService;

/**
 * Exposes PushService as PlayerController2; the field name notificationHandlerProvider is kept, though its
 * parameter is named notificationManager.
 */
public final class NotificationManagerFactory implements dagger.internal.Factory<PlayerController2> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<PushService> notificationHandlerProvider;

  public NotificationManagerFactory(AppProvidesModule module,
      javax.inject.Provider<PushService> notificationHandlerProvider) {
    this.module = module;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  @Override
  public PlayerController2 get() {
    // The PushService is re-resolved on every get().
    return provideNotificationManager(module, notificationHandlerProvider.get());
  }

  public static NotificationManagerFactory create(AppProvidesModule module,
      javax.inject.Provider<PushService> notificationHandlerProvider) {
    return new NotificationManagerFactory(module, notificationHandlerProvider);
  }

  /**
   * Static hook; a null from the module raises NullPointerException.
   */
  public static PlayerController2 provideNotificationManager(
      AppProvidesModule instance,
      PushService notificationManager) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNotificationManager(notificationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
