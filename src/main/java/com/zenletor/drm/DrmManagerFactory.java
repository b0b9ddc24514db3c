/*
 * Dagger factory for DrmManagerImpl. It holds five providers, and on each get() pulls the context,
 * build info, device whitelist check, license fetcher and shared preferences and hands them to the
 * DrmManagerImpl constructor. Nothing is cached here, so each get() builds a new manager, and any
 * reuse is up to the caller.
 */
package com.zenletor.drm;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenletor.core.model.BuildInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DrmManagerFactory implements Factory<DrmManagerImpl>
{
  private final Provider<Context> contextProvider;
  private final Provider<BuildInfo> buildInfoProvider;
  /**
   * Pulling from this provider may construct a DeviceWhitelistCheck, which reads and parses the
   * device list asset during construction.
   */
  private final Provider<DeviceWhitelistCheck> deviceWhitelistProvider;
  private final Provider<LicenseFetcher> licenseFetcherProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  @Override
  public DrmManagerImpl get()
  {
    return createDrmManager();
  }

  public DrmManagerFactory(Provider<Context> contextProvider,
                           Provider<BuildInfo> buildInfoProvider,
                           Provider<DeviceWhitelistCheck> deviceWhitelistProvider,
                           Provider<LicenseFetcher> licenseFetcherProvider,
                           Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.deviceWhitelistProvider = deviceWhitelistProvider;
    this.licenseFetcherProvider = licenseFetcherProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public DrmManagerImpl createDrmManager()
  {
    // Values are pulled fresh on every call and passed in the DrmManagerImpl constructor's
    // parameter order; reordering them here must match that constructor.
    return new DrmManagerImpl(this.contextProvider.get(), this.buildInfoProvider.get(), this.deviceWhitelistProvider.get(), this.licenseFetcherProvider.get(), this.sharedPreferencesProvider.get());
  }

  public static DrmManagerFactory create(Provider<Context> contextProvider,
                                         Provider<BuildInfo> buildInfoProvider,
                                         Provider<DeviceWhitelistCheck> deviceWhitelistProvider,
                                         Provider<LicenseFetcher> licenseFetcherProvider,
                                         Provider<SharedPreferences> sharedPreferencesProvider) {
    // Static entry point taking the providers in the same order as the constructor, so callers
    // need not call new directly.
    return new DrmManagerFactory(contextProvider, buildInfoProvider, deviceWhitelistProvider, licenseFetcherProvider, sharedPreferencesProvider);
  }
}
