/*
 * Dagger factory that creates a new DeepLinkHandler on each get(), taking a ContentHandler and an
 * AnalyticsTracker from its providers at that moment.
 */
package com.zenletor.deeplink;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.presenters.ContentHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkHandlerFactory implements Factory<DeepLinkHandler>{
  private final Provider<ContentHandler> contentHandlerProvider;
  private final Provider<AnalyticsTracker> analyticsManagerProvider;

  public DeepLinkHandlerFactory(Provider<ContentHandler> contentHandlerProvider, Provider<AnalyticsTracker> analyticsManagerProvider){

    super();
    this.contentHandlerProvider = contentHandlerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    return;
  }

  @Override
  public DeepLinkHandler get(){
    // Both providers are called on every get(), so each handler receives whatever the providers
    // return at that time.
    return new DeepLinkHandler(this.contentHandlerProvider.get(), this.analyticsManagerProvider.get());
  }

  /**
   * Static creation point equivalent to the constructor; it stores both providers without calling
   * them.
   */
  public static DeepLinkHandlerFactory create(Provider<ContentHandler> contentHandlerProvider, Provider<AnalyticsTracker> analyticsManagerProvider){
    return new DeepLinkHandlerFactory(contentHandlerProvider, analyticsManagerProvider);
  }
}
