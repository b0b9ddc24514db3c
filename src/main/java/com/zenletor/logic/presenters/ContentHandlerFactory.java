/*
 * Creates ContentHandler objects: the constructor gets a RealmProvider and a Context from their
 * providers, then ContentHandlerInjector hands the new object an ImageUrlBuilder through
 * setCdnImage. Every get call builds a new handler from fresh provider values, and the static
 * create only wraps the three providers.
 */
package com.zenletor.logic.presenters;

import android.content.Context;

import com.zenletor.core.storage.RealmProvider;
import com.zenletor.logic.support.ImageUrlBuilder;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ContentHandlerFactory implements Factory<ContentHandler> {
  private final Provider<RealmProvider> realmProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ImageUrlBuilder> imageUrlBuilderProvider;

  @Override
  public ContentHandler get() {
    return createPresenter();
  }

  public ContentHandlerFactory(Provider<RealmProvider> realmProvider,
      Provider<Context> contextProvider, Provider<ImageUrlBuilder> imageUrlBuilderProvider) {
    this.realmProvider = realmProvider;
    this.contextProvider = contextProvider;
    this.imageUrlBuilderProvider = imageUrlBuilderProvider;
  }

  public ContentHandler createPresenter() {
    // The image builder is set after construction, so the ContentHandler constructor cannot depend
    // on it.
    ContentHandler instance = new ContentHandler(realmProvider.get(), contextProvider.get());
    ContentHandlerInjector.injectImageUrlBuilder(instance, imageUrlBuilderProvider.get());
    return instance;
  }

  public static ContentHandlerFactory create(Provider<RealmProvider> realmProvider,
      Provider<Context> contextProvider, Provider<ImageUrlBuilder> imageUrlBuilderProvider) {
    return new ContentHandlerFactory(realmProvider, contextProvider, imageUrlBuilderProvider);
  }
}
