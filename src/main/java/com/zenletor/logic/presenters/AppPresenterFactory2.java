package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an AppPresenter2 from injected providers, then sets the shared base presenter fields.
 */
public final class AppPresenterFactory2 implements Factory<AppPresenter2> {
  private Provider<Application> applicationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> dataProvider;

  private Provider<UserSession> userHandlerProvider;

  public AppPresenterFactory2(
      Provider<Application> applicationProvider, Provider<Gson> gsonProvider,
      Provider<ProfileApi> dataProvider, Provider<UserSession> userHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.dataProvider = dataProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public AppPresenter2 get() {
    return createPresenter();
  }

  public AppPresenter2 createPresenter() {
    // The constructor takes only the application; gson, data repository and user session are set
    // afterwards through the setters.
    AppPresenter2 instance = new AppPresenter2(applicationProvider.get());
    PresenterInjector2.setGson(instance, gsonProvider.get());
    PresenterInjector2.setDataRepository(instance, dataProvider.get());
    PresenterInjector2.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Unlike createPresenter, this leaves gson, data repository and user session null.
   */
  public static AppPresenter2 newInstance(Application application) {
    return new AppPresenter2(application);
  }
}
