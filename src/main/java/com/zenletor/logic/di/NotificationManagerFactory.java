/*
 * Supplies PushNotificationManager by taking a PushService from notificationHandlerProvider on
 * each get() and passing it to AppProvidesModule.provideNotificationManager, which returns the
 * same object under the interface type. The static provideNotificationManager wraps that call in a
 * null check that throws NullPointerException with the message shown, and create is a static
 * shortcut for the constructor.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.logic.push.PushService;

/**
 * Exposes PushService as PushNotificationManager; the field name notificationHandlerProvider is kept, though its
 * parameter is named notificationManager.
 */
public final class NotificationManagerFactory implements dagger.internal.Factory<PushNotificationManager> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<PushService> notificationHandlerProvider;

  public NotificationManagerFactory(AppProvidesModule module,
      javax.inject.Provider<PushService> notificationHandlerProvider) {
    this.module = module;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  @Override
  public PushNotificationManager get() {
    return provideNotificationManager(module, notificationHandlerProvider.get());
  }

  public static NotificationManagerFactory create(AppProvidesModule module,
      javax.inject.Provider<PushService> notificationHandlerProvider) {
    return new NotificationManagerFactory(module, notificationHandlerProvider);
  }

  /**
   * Callable without a factory instance when a PushService is already built.
   */
  public static PushNotificationManager provideNotificationManager(
      AppProvidesModule instance,
      PushService notificationManager) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNotificationManager(notificationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
