/*
 * Writes the given Picasso loader into a ProfileImageActivity's picasso field.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;

public final class ProfileImageActivityInjector {
  public static void injectPicasso(ProfileImageActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
