package com.zenletor.logic.p2p;

import com.google.gson.Gson;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.presenters.PresenterInjector2;
import com.zenletor.p2p.P2pConnector;

/**
 * Builds a DownloadStoragePresenter from providers, then sets the shared presenter fields.
 */
public final class DownloadStoragePresenterFactory implements b.a.b_2<DownloadStoragePresenter> {
   private javax.a.a_2<P2pConnector> peerConnectorProvider;
   private javax.a.a_2<StorageHelper> storageAccessHandlerProvider;
   private javax.a.a_2<ContentDownloadManager> contentDownloadManagerProvider;
   private javax.a.a_2<Gson> gsonProvider;
   private javax.a.a_2<ProfileApi> analyticsProvider;
   private javax.a.a_2<UserSession> toastProvider;

   @Override
   public DownloadStoragePresenter b() {
      return this.createPresenter();
   }

   public DownloadStoragePresenter createPresenter() {
      // Each provider is asked for a value on every call, so each presenter gets whatever
      // instances the providers hand out.
      DownloadStoragePresenter presenter = new DownloadStoragePresenter(this.peerConnectorProvider.b(), this.storageAccessHandlerProvider.b(), this.contentDownloadManagerProvider.b());
      // The base fields are set after construction, so the constructor must not rely on them.
      PresenterInjector2.setGson(presenter, this.gsonProvider.b());
      PresenterInjector2.setDataRepository(presenter, this.analyticsProvider.b());
      PresenterInjector2.setUserHandler(presenter, this.toastProvider.b());
      return presenter;
   }

   /**
    * Builds only through the constructor; Gson, profile API and user session are left unset here.
    */
   public static DownloadStoragePresenter newInstance(P2pConnector p2pConnector, StorageHelper storageAccessHandler, ContentDownloadManager contentDownloadManager) {
      return new DownloadStoragePresenter(p2pConnector, storageAccessHandler, contentDownloadManager);
   }
}
