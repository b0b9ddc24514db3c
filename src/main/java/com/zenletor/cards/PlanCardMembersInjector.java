/*
 * Assigns a Picasso instance straight to PlanCard's package-visible picasso field.
 */
package com.zenletor.cards;

import com.squareup.picasso.Picasso;

public final class PlanCardMembersInjector {
  public static void injectPicasso(PlanCard instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
