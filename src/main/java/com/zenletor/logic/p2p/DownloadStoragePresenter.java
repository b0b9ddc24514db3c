/*
 * Device-list presenter that holds a peer connector, a storage helper and a download manager:
 * loadDevices disposes the peer connector, activity destruction runs it after the base teardown,
 * and isScanning reports whether the download location has room for a fixed threshold.
 */
package com.zenletor.logic.p2p;

import android.app.Activity;

import com.zenletor.core.StorageHelper;
import com.zenletor.core.contract.device.DeviceListContract;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.presenters.BasePresenter;
import com.zenletor.p2p.P2pConnector;

public final class DownloadStoragePresenter extends BasePresenter<DeviceListContract.DeviceListView> implements DeviceListContract.DeviceListPresenter {
   private final StorageHelper storageAccessHandler;
   private final P2pConnector peerConnector;
   private final ContentDownloadManager contentDownloadManager;

  public DownloadStoragePresenter(P2pConnector p2pConnector, StorageHelper storageAccessHandler, ContentDownloadManager contentDownloadManager) {
      super();
      this.peerConnector = p2pConnector;
      this.storageAccessHandler = storageAccessHandler;
      this.contentDownloadManager = contentDownloadManager;
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      super.onActivityDestroyed(activity);
      // The connector is released only after the base class has handled the destroyed activity.
      loadDevices();
   }

   @Override
   public void loadDevices() {
      this.peerConnector.dispose();
   }

   @Override
   public boolean isScanning() {
      // The path is read from the download manager on every call. The threshold 100 * 1024 * 1024
      // is 104,857,600 bytes, which fits in an int.
      String downloadPath = this.contentDownloadManager.getDownloadPath();
      // requires 100 MB of free space
      return this.storageAccessHandler.hasEnoughSpace(downloadPath, 100 * 1024 * 1024);
   }
}
