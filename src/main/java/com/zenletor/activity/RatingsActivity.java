package com.zenletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenletor.core.ui.AppActivityPresenter;
import com.zenletor.core.ui.ExtendedView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Thanks the user for a rating just given to a title (1 thumbs up, -1 thumbs down); its presenter
 * records the screen view.
 */
public final class RatingsActivity extends BaseActivity<ExtendedView, AppActivityPresenter> implements ExtendedView {

  private static final String EXTRA_CONTENT_ID = "content_id";
  private static final String EXTRA_RATING = "rating";

  public static void start(Activity activity, long contentId, int rating) {
    Intent intent = new Intent(activity, RatingsActivity.class);
    intent.putExtra(EXTRA_CONTENT_ID, contentId);
    intent.putExtra(EXTRA_RATING, rating);
    activity.startActivity(intent);
  }

  @Override protected void inject(ScreenInjector component, Bundle savedInstanceState) {
    setContentView(R.layout.activity_ratings);
    component.inject(this);

    boolean liked = getIntent().getIntExtra(EXTRA_RATING, 0) > 0;
    ((TextView) findViewById(R.id.ratings_message_text_view))
        .setText(liked ? R.string.ratings_thanks_up : R.string.ratings_thanks_down);
    findViewById(R.id.ratings_close_button).setOnClickListener(view -> finish());
  }
}
