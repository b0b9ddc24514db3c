/*
 * Static helpers that pass a Picasso instance, an ImageUrlBuilder and an AnalyticsTracker to an
 * ActorCard through its setters; the two injectHelper overloads differ only by argument type.
 */
package com.zenletor.cards;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.support.ImageUrlBuilder;

public final class CardMembersInjector {
  public static void injectPicasso(ActorCard instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelper(ActorCard instance, ImageUrlBuilder helper) {
    instance.setCdnImage(helper);
  }

  public static void injectHelper(ActorCard instance, AnalyticsTracker helper) {
    instance.setAnalyticsManager(helper);
  }
}
