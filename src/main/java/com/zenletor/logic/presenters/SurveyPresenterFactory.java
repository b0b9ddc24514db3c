/*
 * Creates a SurveyPresenter for each get() call from five providers. Session, survey repository
 * and both schedulers go to the constructor; then gson is set, the survey repository is set again
 * as the data repository, and the session is set as the user handler, all through
 * BasePresenterInjector.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SurveyPresenterFactory implements Factory<SurveyPresenter> {
  private Provider<UserSession> sessionProvider;

  private Provider<ProfileApi> surveyRepositoryProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<Gson> gsonProvider;

  public SurveyPresenterFactory(
      Provider<UserSession> sessionProvider,
      Provider<ProfileApi> surveyRepositoryProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Gson> gsonProvider) {
    this.sessionProvider = sessionProvider;
    this.surveyRepositoryProvider = surveyRepositoryProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SurveyPresenter get() {
    return createInstance();
  }

  public SurveyPresenter createInstance() {
    // Schedulers are passed by position, io first and then main, matching the SurveyPresenter
    // constructor.
    SurveyPresenter result = new SurveyPresenter(
        sessionProvider.get(), surveyRepositoryProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get()       );
    BasePresenterInjector.setGson(result, gsonProvider.get());
    // The same provider feeds both the constructor and the data repository; its two get() calls
    // yield the same instance only if the provider is scoped.
    BasePresenterInjector.setDataRepository(result, surveyRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(result, sessionProvider.get());
    return result;
  }

  /**
   * Constructor dependencies only. The gson, repository and session fields set through
   * BasePresenterInjector are not filled here.
   */
  public static SurveyPresenter newInstance(UserSession session, ProfileApi surveyRepository, Scheduler ioScheduler, Scheduler mainScheduler) {    return new SurveyPresenter(session, surveyRepository, ioScheduler, mainScheduler);
  }
}
