/*
 * Dagger factory that creates a ProfileImageUploader from providers of ProfileApi and Picasso.
 */
package com.zenletor.logic.locator;

import com.squareup.picasso.Picasso;
import com.zenletor.logic.api.ProfileApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileImageUploaderFactory implements Factory<ProfileImageUploader> {
  private final Provider<ProfileApi> userServiceProvider;

  private final Provider<Picasso> picassoProvider;

  public ProfileImageUploaderFactory(
      Provider<ProfileApi> userServiceProvider, Provider<Picasso> picassoProvider) {
    this.userServiceProvider = userServiceProvider;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Creates a new uploader on every call and reads both providers anew each time.
   */
  public ProfileImageUploader get() {
    return new ProfileImageUploader(
        userServiceProvider.get(), picassoProvider.get());
  }

  /**
   * Static entry point for wiring; it does the same as calling the constructor.
   */
  public static ProfileImageUploaderFactory create(
      Provider<ProfileApi> userServiceProvider, Provider<Picasso> picassoProvider) {
    return new ProfileImageUploaderFactory(userServiceProvider, picassoProvider);
  }
}
