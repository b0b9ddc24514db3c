/*
 * Supplies ContentDownloadManager by fetching a ContentDownloadManagerImpl from downloaderProvider
 * and passing it through AppProvidesModule.provideContentDownloadManager, which hands back the
 * same object under the interface. The module adds no caching, so whether get() returns a new or a
 * shared object depends on downloaderProvider.
 */
package com.zenletor.logic.di;

import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.downloader.ContentDownloadManagerImpl;

public final class ContentDownloadManagerFactory implements dagger.internal.Factory<ContentDownloadManager> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<ContentDownloadManagerImpl> downloaderProvider;

  public ContentDownloadManagerFactory(AppProvidesModule module,
      javax.inject.Provider<ContentDownloadManagerImpl> downloaderProvider) {
    this.module = module;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public ContentDownloadManager get() {
    return provideContentDownloadManager(module, downloaderProvider.get());
  }

  public static ContentDownloadManagerFactory create(AppProvidesModule module,
      javax.inject.Provider<ContentDownloadManagerImpl> downloaderProvider) {
    return new ContentDownloadManagerFactory(module, downloaderProvider);
  }

  /**
   * Wraps the module call in a null check; a null return throws NullPointerException carrying the
   * message below.
   */
  public static ContentDownloadManager provideContentDownloadManager(
      AppProvidesModule instance,
      ContentDownloadManagerImpl contentDownloadManager) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideContentDownloadManager(contentDownloadManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
