/*
 * Assigns Picasso and the ImageUrlBuilder straight to SearchItemCard's package-visible fields. The
 * builder has to be in place before the card's constructor calls buildImageUrl.
 */
package com.zenletor.cards;

import com.squareup.picasso.Picasso;
import com.zenletor.logic.support.ImageUrlBuilder;

public final class SearchItemCardMembersInjector {
  public static void injectPicasso(SearchItemCard instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectPlaceholderProvider(SearchItemCard instance,
      ImageUrlBuilder placeholderProvider) {
    instance.placeholderProvider = placeholderProvider;
  }
}
