/*
 * Static helpers that assign each FreeMovieFragment dependency by delegating to its protected
 * setter. The setters are reachable because this class is in the same package. Each method
 * replaces one field and does nothing else.
 */
package com.zenletor.fragment;

import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.logic.presenters.ContentHandler;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

public final class FreeMovieFragmentSetters {
  /**
   * Setter for FreeMovieFragment
   */
  public static void setPicasso(@NotNull FreeMovieFragment instance,
      @NotNull Picasso picasso) {
    // Overwrites any instance that injection has already set.
    instance.setPicasso(picasso);
  }

  /**
   * Setter for FreeMovieFragment
   */
  public static void setConfigHandler(@NotNull FreeMovieFragment instance,
      @NotNull AppConfigStore configHandler) {
    instance.setConfigHandler(configHandler);
  }

  /**
   * Setter for FreeMovieFragment
   */
  public static void setContentHandler(@NotNull FreeMovieFragment instance,
      @NotNull ContentHandler contentHandler) {
    instance.setContentHandler(contentHandler);
  }
}
