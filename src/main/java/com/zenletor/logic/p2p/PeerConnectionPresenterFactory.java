/*
 * Dagger factory for PeerConnectionPresenter. Each get or createPresenter call builds a presenter
 * around the connector from its provider, then sets Gson, ProfileApi and UserSession through
 * BasePresenterInjector. newInstance runs only the constructor and leaves those three member
 * values for the caller to inject.
 */
package com.zenletor.logic.p2p;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.presenters.BasePresenterInjector;
import com.zenletor.p2p.P2pConnector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PeerConnectionPresenterFactory implements Factory<PeerConnectionPresenter> {
   private Provider<P2pConnector> p2pConnectorProvider;
   private Provider<Gson> gsonProvider;
   /**
    * Supplies the ProfileApi passed to setDataRepository.
    */
   private Provider<ProfileApi> analyticsProvider;
   /**
    * Supplies the UserSession passed to setUserHandler.
    */
   private Provider<UserSession> toastProvider;

   public PeerConnectionPresenterFactory(Provider<P2pConnector> p2pConnectorProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> analyticsProvider, Provider<UserSession> toastProvider) {
      this.p2pConnectorProvider = p2pConnectorProvider;
      this.gsonProvider = gsonProvider;
      this.analyticsProvider = analyticsProvider;
      this.toastProvider = toastProvider;
   }

   @Override
   public PeerConnectionPresenter get() {
      return this.createPresenter();
   }

   public PeerConnectionPresenter createPresenter() {
      // All four providers are queried on every build, so each call returns a new presenter.
      PeerConnectionPresenter presenter = new PeerConnectionPresenter(this.p2pConnectorProvider.get());
      BasePresenterInjector.setGson(presenter, this.gsonProvider.get());
      BasePresenterInjector.setDataRepository(presenter, this.analyticsProvider.get());
      BasePresenterInjector.setUserHandler(presenter, this.toastProvider.get());
      return presenter;
   }

   public static PeerConnectionPresenter newInstance(P2pConnector p2pConnector) {
      return new PeerConnectionPresenter(p2pConnector);
   }
}
