/*
 * Passes a HelpCallUtils and a Picasso loader to a ProfileActivity; injectPicasso hands the loader
 * to setImageLoader.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.util.HelpCallUtils;

public final class ProfileActivityInjector {
  public static void injectHelpCallUtils(ProfileActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }

  public static void injectPicasso(ProfileActivity instance, Picasso picasso) {
    instance.setImageLoader(picasso);
  }
}
