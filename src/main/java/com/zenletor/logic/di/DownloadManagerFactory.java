/*
 * Supplies ContentDownloader: get() pulls a DownloadManagerDelegate from downloadPolicyProvider
 * and passes it to AppProvidesModule.provideDownloadManager, which returns the delegate itself
 * typed as ContentDownloader. The names do not line up: the factory is DownloadManagerFactory and
 * its static method is provideContentDownloader, but the module method it calls is
 * provideDownloadManager.
 */
package com.zenletor.logic.di;

import com.zenletor.downloader.ContentDownloader;
import com.zenletor.logic.download.DownloadManagerDelegate;

public final class DownloadManagerFactory implements dagger.internal.Factory<ContentDownloader> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<DownloadManagerDelegate> downloadPolicyProvider;

  public DownloadManagerFactory(AppProvidesModule module,
      javax.inject.Provider<DownloadManagerDelegate> downloadPolicyProvider) {
    this.module = module;
    this.downloadPolicyProvider = downloadPolicyProvider;
  }

  @Override
  public ContentDownloader get() {
    return provideContentDownloader(module, downloadPolicyProvider.get());
  }

  public static DownloadManagerFactory create(AppProvidesModule module,
      javax.inject.Provider<DownloadManagerDelegate> downloadPolicyProvider) {
    return new DownloadManagerFactory(module, downloadPolicyProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static ContentDownloader provideContentDownloader(
      AppProvidesModule instance,
      DownloadManagerDelegate contentDownloadManagerDelegate) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideDownloadManager(contentDownloadManagerDelegate), "Cannot return null from a non-@Nullable @Provides method");
  }
}
