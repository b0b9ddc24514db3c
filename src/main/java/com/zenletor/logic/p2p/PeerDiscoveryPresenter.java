/*
 * Runs device discovery for a fragment. onStart2 checks location permission, clears known peers,
 * restarts discovery on the P2pConnector and arms a 10-second timer. Peers reported by the
 * listener go into an endpoint-keyed map and reach the view as PeerDeviceCardData lists. The
 * scanning and destroyed flags decide whether listener updates reach the view. onStop stops
 * discovery, cancels the timer, clears the map and detaches the listener. The presenter is also
 * its own card handler and device adapter, so bindDevice adds single cards to the view.
 */
package com.zenletor.logic.p2p;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.zenletor.core.contract.device.DevicesContract;
import com.zenletor.core.contract.transfer.DeviceCardContract;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.logic.presenters.FragmentPresenter;
import com.zenletor.p2p.P2PError;
import com.zenletor.p2p.P2pConnector;
import com.zenletor.p2p.P2pListener;
import com.zenletor.p2p.Peer;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PeerDiscoveryPresenter extends FragmentPresenter<DevicesContract.DevicesView> implements DeviceCardContract.DeviceCardView, DevicesContract.DevicesPresenter,
        CardHandlerProvider<DeviceCardContract.DeviceCardView> {
   private final P2pConnector p2pConnector;
   private final Scheduler ioScheduler;
   private final Scheduler uiScheduler;
   private final Application application;
   /**
    * Keyed by endpoint id, so a peer reported again replaces its entry. LinkedHashMap keeps the
    * first insertion position, which fixes the card order.
    */
   private Map<String, Peer> peersByName;
   private final P2pListener peerListener;
   /**
    * Set true in onStart2. Cleared by the timeout, by a failed discovery start and by onStop.
    * While false, listener callbacks still fill the map but stop pushing lists to the view.
    */
   private boolean scanning;
   private Disposable timeoutTimer;
   /**
    * True from onStop until the next onStart2, so listener callbacks after teardown do not touch
    * the view.
    */
   private boolean destroyed;

  /**
   * These static accessors are how the listener, the discovery callback and the timer consumer
   * read and write the presenter's private fields.
   */
  public static final void setScanning(PeerDiscoveryPresenter $this, boolean scanning) {
      $this.scanning = scanning;
   }

   public static final boolean isScanning(PeerDiscoveryPresenter $this) {
      return $this.scanning;
   }

   public static final P2pConnector getP2pConnector$p(PeerDiscoveryPresenter $this) {
      return $this.p2pConnector;
   }

   public static final Map getPeers$p(PeerDiscoveryPresenter $this) {
      return $this.peersByName;
   }

   public static final boolean isDestroyed(PeerDiscoveryPresenter $this) {
      return $this.destroyed;
   }

   @Override
   public DeviceCardContract.DeviceCardView getCardHandler() {
   return this.getCardPresenter();
}

  public PeerDiscoveryPresenter(P2pConnector p2pConnector, Scheduler ioSched, Scheduler uiSched, Application application) {
      super();
      this.p2pConnector = p2pConnector;
      this.ioScheduler = ioSched;
      this.uiScheduler = uiSched;
      this.application = application;
      this.peersByName = (Map)(new LinkedHashMap());
      this.peerListener = (P2pListener)(new P2pListener() {
         @Override
         public void onPeersChanged(List<Peer> peers) {
            super.onPeersChanged(peers);
            // Every reported peer is merged into the map even when scanning is false or the
            // presenter is destroyed. Only the view update below is gated.
            Iterator peerIterator = peers.iterator();

            while(peerIterator.hasNext()) {
               Peer it = (Peer)peerIterator.next();
               PeerDiscoveryPresenter.getPeers$p(PeerDiscoveryPresenter.this).put(it.getEndpointId(), it);
            }

            // true ^ isEmpty() is simply !isEmpty(). The full map is sent, not just this batch, so
            // peers from earlier callbacks stay listed; with 2 known peers and 1 new one, the view
            // gets 3 cards.
            if(!PeerDiscoveryPresenter.isDestroyed(PeerDiscoveryPresenter.this) && PeerDiscoveryPresenter.isScanning(PeerDiscoveryPresenter.this) && (true ^ PeerDiscoveryPresenter.getPeers$p(PeerDiscoveryPresenter.this).isEmpty())) {
               Iterable knownPeers = PeerDiscoveryPresenter.getPeers$p(PeerDiscoveryPresenter.this).values();
               // collectionSizeOrDefault returns the collection's size here, so the list is
               // presized to the peer count.
               Collection cards = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(knownPeers, 10)));
               peerIterator = knownPeers.iterator();

               while(peerIterator.hasNext()) {
                  Peer it = (Peer)peerIterator.next();
                  PeerDeviceCardData card = new PeerDeviceCardData(it.getEndpointId(), it.getUniqueId(), it.getDisplayName(), it.getServiceId());
                  cards.add(card);
               }

               List cardList = (List)cards;
               // adapter is null when no view is attached, and the update is then dropped.
               DevicesContract.DevicesView view = (DevicesContract.DevicesView)PeerDiscoveryPresenter.this.adapter;
               if(view != null) {
                  view.showDevices(cardList);
               }
            }

         }

         @Override
         public void onConnectionFailed(Peer peer, P2PError error) {
            // A failed connection only hides the loading indicator; scanning and the peer map are
            // left unchanged.
            DevicesContract.DevicesView view = (DevicesContract.DevicesView)PeerDiscoveryPresenter.this.adapter;
            if(view != null) {
               view.hideLoading();
            }

         }
      });
   }

   public void attachView(DevicesContract.DevicesView fragmentAdapter, Bundle savedState, Bundle arguments) {
      // onStop detaches the listener, and onStart2 does not attach it again. Listener updates
      // resume only after another attachView.
      super.attachView(fragmentAdapter, savedState, arguments);
      // The listener is registered on attach and cleared again in onStop.
      this.p2pConnector.setPeerListener((P2pConnector.PeerListener)this.peerListener);
   }

   /**
    * The scan's teardown, when the fragment stops.
    */
   @Override
   public void onStop() {
      super.onStop();
      // Raised before discovery is stopped, so a listener callback arriving during teardown skips
      // the view.
      this.destroyed = true;
      if(this.p2pConnector.isDiscovering()) {
         this.p2pConnector.stopDiscovery(null);
      }

      this.scanning = false;
      Disposable timer = this.timeoutTimer;
      if(timer != null) {
         timer.dispose();
      }

      this.timeoutTimer = (Disposable)null;
      // The map is emptied so a later start begins with no stale peers; onStart2 clears it as
      // well.
      this.peersByName.clear();
      this.p2pConnector.setPeerListener((P2pConnector.PeerListener)null);
   }

   public DeviceCardContract.DeviceCardView getCardPresenter() {
   return (DeviceCardContract.DeviceCardView)this;
}

   @Override
   public void bindDevice(PeerDeviceCardData peerDeviceCardData) {
      DevicesContract.DevicesView view = (DevicesContract.DevicesView)this.adapter;
      if(view != null) {
         view.addDevice(peerDeviceCardData);
      }

   }

   @Override
   public void onStart2() {
      // Cleared on every start, including the branch without permission.
      this.destroyed = false;
      // Scans only when hasLocationPermission allows it; otherwise the view gets an empty list.
      if(this.hasLocationPermission()) {
         this.peersByName.clear();
         this.scanning = true;
         // A discovery already running is stopped first, so startDiscovery begins a new session.
         if(this.p2pConnector.isDiscovering()) {
            this.p2pConnector.stopDiscovery(null);
         }

         // Callback given to startDiscovery as (Boolean success, Throwable error). Only a failure
         // that carries a non-null error hides loading and clears scanning. A success, or a
         // failure with a null error, changes nothing.
         final class ConnectionCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object success, Object error) {
                onResult(((Boolean) success).booleanValue(), (Throwable) error);
                return Unit.INSTANCE;
            }

            public ConnectionCallback() {
               super(2);
            }

            public final void onResult(boolean success, Throwable e) {
               if(!success && e != null) {
                  DevicesContract.DevicesView view = (DevicesContract.DevicesView)PeerDiscoveryPresenter.this.adapter;
                  if(view != null) {
                     view.hideLoading();
                  }

                  PeerDiscoveryPresenter.setScanning(PeerDiscoveryPresenter.this, false);
               }

            }
         }

         this.p2pConnector.startDiscovery((Function2)(new ConnectionCallback()));
         // The timer is armed right after startDiscovery returns, without waiting for the callback
         // result.
         this.scheduleRefresh();
      } else {
         DevicesContract.DevicesView view = (DevicesContract.DevicesView)this.adapter;
         if(view != null) {
            // Without permission no discovery starts, and any earlier timer keeps running.
            view.showDevices(CollectionsKt.emptyList());
         }
      }

   }

   @Override
   public boolean hasLocationPermission() {
      // Before API 23 permissions are granted at install, so no runtime check is made. A result of
      // 0 is PackageManager.PERMISSION_GRANTED. On API 22 this returns true immediately.
      return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission((Context)this.application, "android.permission.ACCESS_COARSE_LOCATION") == 0;
   }

   @Override
   public CardHandlerProvider<DeviceCardContract.DeviceCardView> getDeviceAdapter() {
   // Returns the presenter itself, and getCardHandler also resolves to the presenter, so card
   // binding comes back to bindDevice.
   return (CardHandlerProvider)this;
}

   // stops discovery after 10 seconds and shows the peers found so far
   private final void scheduleRefresh() {
      // Observable.timer emits one 0L after 10 seconds. The consumer runs on uiScheduler, and any
      // error goes to PeerErrorLogger.
      this.timeoutTimer = Observable.timer(10L, TimeUnit.SECONDS).subscribeOn(this.ioScheduler).observeOn(this.uiScheduler).subscribe((Consumer)(new Consumer() {
         @Override
         public void accept(Object tick) {
            onTimeout((Long) tick);
         }

         public final void onTimeout(Long it) {
            // scanning is cleared first, so listener callbacks after the timeout no longer replace
            // this final list.
            PeerDiscoveryPresenter.setScanning(PeerDiscoveryPresenter.this, false);
            if(PeerDiscoveryPresenter.getP2pConnector$p(PeerDiscoveryPresenter.this).isDiscovering()) {
               PeerDiscoveryPresenter.getP2pConnector$p(PeerDiscoveryPresenter.this).stopDiscovery(null);
            }

            // Unlike the listener path, this pushes the list even when the map is empty and does
            // not check destroyed.
            Iterable knownPeers = PeerDiscoveryPresenter.getPeers$p(PeerDiscoveryPresenter.this).values();
            Collection cards = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(knownPeers, 10)));
            Iterator peerIterator = knownPeers.iterator();

            while(peerIterator.hasNext()) {
               Peer peer = (Peer)peerIterator.next();
               PeerDeviceCardData card = new PeerDeviceCardData(peer.getEndpointId(), peer.getUniqueId(), peer.getDisplayName(), peer.getServiceId());
               cards.add(card);
            }

            List cardList = (List)cards;
            DevicesContract.DevicesView view = (DevicesContract.DevicesView)PeerDiscoveryPresenter.this.adapter;
            if(view != null) {
               view.showDevices(cardList);
            }

         }
      }), (Consumer)(PeerErrorLogger.instance));
   }
}
