/*
 * Passes a Picasso loader and a HelpCallUtils to a MovieDetailsActivity through its setters, one
 * static method for each dependency.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.util.HelpCallUtils;

public final class MovieDetailsActivityInjector {
  public static void injectPicasso(MovieDetailsActivity instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelpCallUtils(MovieDetailsActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }
}
