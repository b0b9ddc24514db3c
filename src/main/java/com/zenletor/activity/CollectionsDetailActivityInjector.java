/*
 * Passes a Picasso loader and a HelpCallUtils to a CollectionsDetailActivity through its setters
 * instead of writing fields, one static method for each dependency.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.util.HelpCallUtils;

public final class CollectionsDetailActivityInjector {
  public static void injectPicasso(CollectionsDetailActivity instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelpCallUtils(CollectionsDetailActivity instance,
      HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }
}
