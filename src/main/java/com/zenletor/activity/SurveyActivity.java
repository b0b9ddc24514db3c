package com.zenletor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletor.core.ui.screens.SeasonPresenter;
import com.zenletor.core.ui.screens.SeasonView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * One survey question (extra "question_id"): the user's answer is sent to the profile, and the
 * screen closes once it was saved.
 */
public class SurveyActivity extends BaseActivity<SeasonView, SeasonPresenter> implements SeasonView {

    SharedPreferences preferences;
    private TextView questionTextView;
    private EditText answerEditText;
    private long questionId;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_survey);
        injector.inject(this);
        questionTextView = findViewById(R.id.survey_question_text_view);
        answerEditText = findViewById(R.id.survey_answer_edit_text);
        findViewById(R.id.survey_submit_button).setOnClickListener(view -> {
            String answer = answerEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(answer)) {
                getHandlerOrThrow().onSeasonSelected(questionId, answer);
            }
        });
    }

    @Override
    public void showSeason(long questionId) {
        this.questionId = questionId;
        String[] questions = getResources().getStringArray(R.array.survey_questions);
        questionTextView.setText(questionId >= 1 && questionId <= questions.length ? questions[(int) questionId - 1] : "");
    }

    @Override
    public void hideSeasons() {
        finish();
    }
}
