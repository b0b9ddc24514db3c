/*
 * Static helpers that assign each of FreeMovieUserConvertFragment's five dependencies by
 * delegating to its protected setters, which are reachable from this class because both share a
 * package. Each method changes only the one named field of the given instance.
 */
package com.zenletor.fragment;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.logic.presenters.ContentHandler;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

public final class FreeMovieUserConvertFragmentSetters {
  /**
   * Setter for FreeMovieUserConvertFragment
   */
  public static void setPicasso(@NotNull FreeMovieUserConvertFragment instance,
      @NotNull Picasso picasso) {
    // Replaces the image loader used for the poster.
    instance.setPicasso(picasso);
  }

  /**
   * Setter for FreeMovieUserConvertFragment
   */
  public static void setConfigHandler(@NotNull FreeMovieUserConvertFragment instance,
      @NotNull AppConfigStore configHandler) {
    // Replaces the store read in onViewCreated and saved by the "no thanks" button.
    instance.setConfigHandler(configHandler);
  }

  /**
   * Setter for FreeMovieUserConvertFragment
   */
  public static void setContentHandler(@NotNull FreeMovieUserConvertFragment instance,
      @NotNull ContentHandler contentHandler) {
    instance.setContentHandler(contentHandler);
  }

  /**
   * Setter for FreeMovieUserConvertFragment
   */
  public static void setLocationHandler(@NotNull FreeMovieUserConvertFragment instance,
      @NotNull LocationSource locationHandler) {
    // Replaces the source of the last location, which supplies the ISO code for the phone number
    // and the analytics properties.
    instance.setLocationHandler(locationHandler);
  }

  /**
   * Setter for FreeMovieUserConvertFragment
   */
  public static void setAnalyticsManager(@NotNull FreeMovieUserConvertFragment instance,
      @NotNull AnalyticsTracker analyticsManager) {
    // Replaces the tracker that records the chat event after the intent starts.
    instance.setAnalyticsManager(analyticsManager);
  }
}
