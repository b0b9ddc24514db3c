/*
 * Sets the ImageUrlBuilder on an already constructed ContentHandler by passing it to setCdnImage.
 */
package com.zenletor.logic.presenters;

import com.zenletor.logic.support.ImageUrlBuilder;

public final class ContentHandlerInjector {
  public static void injectImageUrlBuilder(ContentHandler instance,
      ImageUrlBuilder imageUrlBuilder) {
    instance.setCdnImage(imageUrlBuilder);
  }
}
