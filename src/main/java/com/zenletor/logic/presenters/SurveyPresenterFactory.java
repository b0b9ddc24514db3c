package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;

/**
 * Dependency-injection factory for SurveyPresenter. The same ProfileApi provider supplies both the
 * constructor repository and the injected data repository.
 */
public final class SurveyPresenterFactory implements b.a.b_2<SurveyPresenter> {
  private javax.a.a_2<UserSession> sessionProvider;

  private javax.a.a_2<ProfileApi> surveyRepositoryProvider;

  private javax.a.a_2<Scheduler> ioSchedulerProvider;

  private javax.a.a_2<Scheduler> mainSchedulerProvider;

  private javax.a.a_2<Gson> gsonProvider;

  @Override
  public SurveyPresenter b() {
    return createInstance();
  }

  /**
   * Each call builds a new presenter and then injects gson, the repository and the session.
   */
  public SurveyPresenter createInstance() {
    SurveyPresenter result = new SurveyPresenter(
        sessionProvider.b(), surveyRepositoryProvider.b(), ioSchedulerProvider.b(), mainSchedulerProvider.b()       );
    PresenterInjector2.setGson(result, gsonProvider.b());
    PresenterInjector2.setDataRepository(result, surveyRepositoryProvider.b());
    PresenterInjector2.setUserHandler(result, sessionProvider.b());
    return result;
  }

  /**
   * Constructor dependencies only. The gson, repository and session fields set through
   * PresenterInjector2 are not filled here.
   */
  public static SurveyPresenter newInstance(UserSession session, ProfileApi surveyRepository, Scheduler ioScheduler, Scheduler mainScheduler) {    return new SurveyPresenter(session, surveyRepository, ioScheduler, mainScheduler);
  }
}
