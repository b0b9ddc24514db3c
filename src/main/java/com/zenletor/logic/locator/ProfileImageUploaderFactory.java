package com.zenletor.logic.locator;

import com.f.a.u;
import com.zenletor.logic.api.ProfileApi;

/**
 * Builds a new uploader on every call from the current service and image-loader instances.
 */
public final class ProfileImageUploaderFactory implements b.a.b_2<ProfileImageUploader> {
  private final javax.a.a_2<ProfileApi> userServiceProvider;

  private final javax.a.a_2<u> picassoProvider;

  public ProfileImageUploaderFactory(
      javax.a.a_2<ProfileApi> userServiceProvider, javax.a.a_2<u> picassoProvider) {
    this.userServiceProvider = userServiceProvider;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ProfileImageUploader b() {
    return get();
  }

  public ProfileImageUploader get() {
    return new ProfileImageUploader(
        userServiceProvider.b(), picassoProvider.b());
  }

  public static ProfileImageUploaderFactory create(
      javax.a.a_2<ProfileApi> userServiceProvider, javax.a.a_2<u> picassoProvider) {
    return new ProfileImageUploaderFactory(userServiceProvider, picassoProvider);
  }
}
