/*
 * Static helpers that pass a Picasso instance and SharedPreferences to a SeriesCoverCard through
 * its setters.
 */
package com.zenletor.cards;

import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;

public final class CoverCardMembersInjector {
  public static void injectPicasso(SeriesCoverCard instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectPreferences(SeriesCoverCard instance, SharedPreferences preferences) {
    instance.setPreferences(preferences);
  }
}
