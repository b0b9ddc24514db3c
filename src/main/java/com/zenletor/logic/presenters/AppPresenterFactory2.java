package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

/**
 * Builds an AppPresenter2 from injected providers, then sets the shared base presenter fields.
 */
public final class AppPresenterFactory2 implements b.a.b_2<AppPresenter2> {
  private javax.a.a_2<Application> applicationProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<ProfileApi> dataProvider;

  private javax.a.a_2<UserSession> userHandlerProvider;

  public AppPresenterFactory2(
      javax.a.a_2<Application> applicationProvider, javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<ProfileApi> dataProvider, javax.a.a_2<UserSession> userHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.dataProvider = dataProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public Object b() {
    return createPresenter();
  }

  public AppPresenter2 createPresenter() {
    // The constructor takes only the application; gson, data repository and user session are set
    // afterwards through the setters.
    AppPresenter2 instance = new AppPresenter2(applicationProvider.b());
    PresenterInjector2.setGson(instance, gsonProvider.b());
    PresenterInjector2.setDataRepository(instance, dataProvider.b());
    PresenterInjector2.setUserHandler(instance, userHandlerProvider.b());
    return instance;
  }

  /**
   * Unlike createPresenter, this leaves gson, data repository and user session null.
   */
  public static AppPresenter2 newInstance(Application application) {
    return new AppPresenter2(application);
  }
}
