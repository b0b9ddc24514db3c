/*
 * Passes a Picasso loader and a HelpCallUtils to a SeriesActivity through its setters, one static
 * method for each.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.util.HelpCallUtils;

public final class SeriesActivityInjector {
  public static void injectPicasso(SeriesActivity instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelpCallUtils(SeriesActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }
}
