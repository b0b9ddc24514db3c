package com.zenletor.logic.p2p;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.presenters.PresenterInjector2;
import com.zenletor.p2p.P2pConnector;

/**
 * Builds a PeerConnectionPresenter with its connector, then sets the shared presenter fields.
 */
public final class PeerConnectionPresenterFactory implements b.a.b_2<PeerConnectionPresenter> {
   private javax.a.a_2<P2pConnector> p2pConnectorProvider;
   private javax.a.a_2<Gson> gsonProvider;
   private javax.a.a_2<ProfileApi> analyticsProvider;
   private javax.a.a_2<UserSession> toastProvider;

   @Override
   public PeerConnectionPresenter b() {
      return this.createPresenter();
   }

   public PeerConnectionPresenter createPresenter() {
      // The presenter is constructed before the shared fields are set, so they are unset inside
      // the constructor.
      PeerConnectionPresenter presenter = new PeerConnectionPresenter(this.p2pConnectorProvider.b());
      PresenterInjector2.setGson(presenter, this.gsonProvider.b());
      PresenterInjector2.setDataRepository(presenter, this.analyticsProvider.b());
      PresenterInjector2.setUserHandler(presenter, this.toastProvider.b());
      return presenter;
   }

   /**
    * Builds only through the constructor, with no shared fields set.
    */
   public static PeerConnectionPresenter newInstance(P2pConnector p2pConnector) {
      return new PeerConnectionPresenter(p2pConnector);
   }
}
