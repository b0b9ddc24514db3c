/*
 * Builds ProfileImagePresenter for Dagger: get() constructs it from the uploader and session, then
 * injects Gson, the ProfileApi as data repository and the session as user handler through
 * BasePresenterInjector. The session provider is queried twice in get(). newInstance constructs
 * directly without those base injections.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.locator.ProfileImageUploader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileImagePresenter_Factory implements Factory<ProfileImagePresenter> {
  private Provider<ProfileImageUploader> imageUploaderProvider;

  private Provider<UserSession> sessionProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> profileServiceProvider;

  public ProfileImagePresenter_Factory(
      Provider<ProfileImageUploader> imageUploaderProvider,
      Provider<UserSession> sessionProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileServiceProvider) {
    this.imageUploaderProvider = imageUploaderProvider;
    this.sessionProvider = sessionProvider;
    this.gsonProvider = gsonProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public ProfileImagePresenter get() {
    ProfileImagePresenter instance =
        new ProfileImagePresenter(imageUploaderProvider.get(), sessionProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, profileServiceProvider.get());
    BasePresenterInjector.setUserHandler(instance, sessionProvider.get());
    return instance;
  }

  /**
   * Skips the BasePresenterInjector calls, so the returned presenter lacks the Gson, data
   * repository and user handler that get() sets.
   */
  public static ProfileImagePresenter newInstance(
      ProfileImageUploader imageUploader, UserSession session) {
    return new ProfileImagePresenter(imageUploader, session);
  }
}
