/*
 * Scan-screen presenter whose only action is disposing its P2pConnector: startScan calls dispose,
 * and activity destruction runs startScan after the base teardown.
 */
package com.zenletor.logic.p2p;

import android.app.Activity;

import com.zenletor.core.contract.device.ScanContract;
import com.zenletor.logic.presenters.BasePresenter;
import com.zenletor.p2p.P2pConnector;

public final class PeerConnectionPresenter extends BasePresenter<ScanContract.ScanView> implements ScanContract.ScanPresenter {
   private final P2pConnector p2pConnector;

  public PeerConnectionPresenter(P2pConnector p2pConnector) {
      super();
      this.p2pConnector = p2pConnector;
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      super.onActivityDestroyed(activity);
      this.startScan();
   }

   @Override
   public void startScan() {
      // Each call disposes the same connector that was received at construction.
      this.p2pConnector.dispose();
   }
}
