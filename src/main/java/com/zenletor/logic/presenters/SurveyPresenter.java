/*
 * Shows one survey question and saves the user's answer to the profile. attachView reads the
 * question id from the bundle and asks the view to show it. onSeasonSelected sends a profile
 * update holding the answer and the next question number, and hides the question once the update
 * succeeds.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.screens.SeasonPresenter;
import com.zenletor.core.ui.screens.SeasonView;
import com.zenletor.entity.Data;
import com.zenletor.entity.Success;
import com.zenletor.entity.UserProfile;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class SurveyPresenter extends BasePresenter<SeasonView> implements SeasonPresenter {

    private final UserSession session;
    private final ProfileApi surveyRepository;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    /**
     * Question id restored from the bundle in attachView.
     */
    private long questionId;

    public SurveyPresenter(UserSession session,
                           ProfileApi surveyRepository,
                           Scheduler ioScheduler,
                           Scheduler mainScheduler) {
        this.session = session;
        this.surveyRepository = surveyRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void attachView(SeasonView view, Bundle savedInstanceState) {
        super.attachView(view, savedInstanceState);

        // The bundle must not be null; if the key is absent, getLong gives 0.
        questionId = savedInstanceState.getLong("question_id");

        view.showSeason(questionId);
    }

    @Override
    public void onSeasonSelected(long seasonId, String answer) {
        UserProfile profile = new UserProfile();
        HashMap<Long, String> surveyAnswers = profile.surveyAnswers;
        // A missing answer map is replaced by a new one, so the put below always has a target.
        if (surveyAnswers == null) {
            surveyAnswers = new HashMap<>();
        }
        surveyAnswers.put(seasonId, answer);
        profile.surveyAnswers = surveyAnswers;

        // Answers to ids 1 and 2 set the current question to 1, and id 3 sets it to 2; any other
        // id leaves currentSurveyQuestion at its default.
        if (seasonId == 1L || seasonId == 2L) {
            profile.currentSurveyQuestion = 1;
        } else if (seasonId == 3L) {
            profile.currentSurveyQuestion = 2;
        }

        // The update runs on the io scheduler and is observed on the main scheduler, where the
        // view is touched; errors go to the base handleError.
        surveyRepository.updateProfile(profile)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives untyped items; each is cast and passed to the
                        // typed overload, which hides the question.
                        onNext((Data<Success>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SurveyPresenter.this.handleError(e);
                    }

                    public void onNext(Data<Success> event) {
                        adapter.hideSeasons();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
