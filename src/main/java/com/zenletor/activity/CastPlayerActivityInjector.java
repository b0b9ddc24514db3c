/*
 * Writes the given Picasso loader into a CastPlayerActivity's picasso field.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;

public final class CastPlayerActivityInjector {
  public static void injectPicasso(CastPlayerActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
