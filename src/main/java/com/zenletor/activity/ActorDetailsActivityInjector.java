/*
 * Writes a Picasso image loader and a HelpCallUtils straight into an ActorDetailsActivity's
 * fields, one static method for each dependency.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.util.HelpCallUtils;

public final class ActorDetailsActivityInjector {
  public static void injectPicasso(ActorDetailsActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectHelpCallUtils(ActorDetailsActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
