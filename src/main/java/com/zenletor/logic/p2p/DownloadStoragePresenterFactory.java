/*
 * Dagger factory for DownloadStoragePresenter. Each get or createPresenter call asks every
 * provider for a value, passes the connector, storage helper and download manager to the
 * constructor, and hands Gson, ProfileApi and UserSession to BasePresenterInjector as member
 * values. newInstance only runs the constructor, so it skips the member injection.
 */
package com.zenletor.logic.p2p;

import com.google.gson.Gson;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.presenters.BasePresenterInjector;
import com.zenletor.p2p.P2pConnector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DownloadStoragePresenterFactory implements Factory<DownloadStoragePresenter> {
   private Provider<P2pConnector> peerConnectorProvider;
   private Provider<StorageHelper> storageAccessHandlerProvider;
   private Provider<ContentDownloadManager> contentDownloadManagerProvider;
   private Provider<Gson> gsonProvider;
   /**
    * Supplies the ProfileApi that createPresenter passes to setDataRepository.
    */
   private Provider<ProfileApi> analyticsProvider;
   /**
    * Supplies the UserSession that createPresenter passes to setUserHandler.
    */
   private Provider<UserSession> toastProvider;

   public DownloadStoragePresenterFactory(Provider<P2pConnector> peerConnectorProvider, Provider<StorageHelper> storageAccessHandlerProvider, Provider<ContentDownloadManager> contentDownloadManagerProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> analyticsProvider, Provider<UserSession> toastProvider) {
      this.peerConnectorProvider = peerConnectorProvider;
      this.storageAccessHandlerProvider = storageAccessHandlerProvider;
      this.contentDownloadManagerProvider = contentDownloadManagerProvider;
      this.gsonProvider = gsonProvider;
      this.analyticsProvider = analyticsProvider;
      this.toastProvider = toastProvider;
   }

   @Override
   public DownloadStoragePresenter get() {
      return this.createPresenter();
   }

   public DownloadStoragePresenter createPresenter() {
      // Constructor dependencies are resolved first. The presenter has its Gson, repository and
      // user handler only after the three setter calls below.
      DownloadStoragePresenter presenter = new DownloadStoragePresenter(this.peerConnectorProvider.get(), this.storageAccessHandlerProvider.get(), this.contentDownloadManagerProvider.get());
      BasePresenterInjector.setGson(presenter, this.gsonProvider.get());
      BasePresenterInjector.setDataRepository(presenter, this.analyticsProvider.get());
      BasePresenterInjector.setUserHandler(presenter, this.toastProvider.get());
      return presenter;
   }

   /**
    * Leaves Gson, data repository and user handler unset, so callers must inject them before the
    * presenter relies on them.
    */
   public static DownloadStoragePresenter newInstance(P2pConnector p2pConnector, StorageHelper storageAccessHandler, ContentDownloadManager contentDownloadManager) {
      return new DownloadStoragePresenter(p2pConnector, storageAccessHandler, contentDownloadManager);
   }
}
