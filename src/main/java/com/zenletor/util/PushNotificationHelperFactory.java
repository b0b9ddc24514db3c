/*
 * Dagger factory that builds PushNotificationHelper from eight providers, one for each constructor
 * argument. Each get() creates a new helper and asks every provider for a value again. The
 * helper's constructor work, dropping a stale shortcut and looking up CleverTap, therefore runs
 * again on every call unless the caller keeps the instance.
 */
package com.zenletor.util;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.deeplink.DeepLinkHandler;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.presenters.ContentHandler;

import javax.inject.Provider;

public final class PushNotificationHelperFactory implements Factory<PushNotificationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Picasso> imageLoaderProvider;

  private final Provider<UserSession> settingsProvider;

  private final Provider<ShortcutHelper> shortcutManagerProvider;

  private final Provider<ContentHandler> downloadsProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DeepLinkHandler> repositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * The providers are only stored; no value is fetched until get() or newInstance() runs.
   */
  public PushNotificationHelperFactory(Provider<Context> contextProvider,
      Provider<Picasso> imageLoaderProvider, Provider<UserSession> settingsProvider,
      Provider<ShortcutHelper> shortcutManagerProvider, Provider<ContentHandler> downloadsProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<DeepLinkHandler> repositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.settingsProvider = settingsProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
    this.downloadsProvider = downloadsProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PushNotificationHelper get() {
    // get() and newInstance() follow the same path, and neither caches the result.
    return newInstance();
  }

  public PushNotificationHelper newInstance() {
    // The provider order must match the helper's constructor parameters: context, image loader,
    // session, shortcut helper, content handler, preferences, deep-link handler, analytics.
    return new PushNotificationHelper(contextProvider.get(), imageLoaderProvider.get(), settingsProvider.get(), shortcutManagerProvider.get(), downloadsProvider.get(), preferencesProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  public static PushNotificationHelperFactory create(Provider<Context> contextProvider,
      Provider<Picasso> imageLoaderProvider, Provider<UserSession> settingsProvider,
      Provider<ShortcutHelper> shortcutManagerProvider, Provider<ContentHandler> downloadsProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<DeepLinkHandler> repositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    // Static entry point that does the same as the constructor.
    return new PushNotificationHelperFactory(contextProvider, imageLoaderProvider, settingsProvider, shortcutManagerProvider, downloadsProvider, preferencesProvider, repositoryProvider, analyticsProvider);
  }
}
