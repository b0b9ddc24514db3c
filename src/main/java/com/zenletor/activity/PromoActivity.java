package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.screens.ConfirmPresenter;
import com.zenletor.core.ui.screens.ConfirmView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Offer to change plan, shown by the home screen at most once a day while the user's subscription
 * has a plan switch: continuing opens the plan change page in {@link WebActivity}, which signs the
 * page's request with the user's token for this type.
 */
public final class PromoActivity extends BaseActivity<ConfirmView, ConfirmPresenter> implements ConfirmView {

  /**
   * The "type" extra of a {@link WebActivity} opened from here.
   */
  public static final String typeExtra = "promo";

  @Override protected void inject(ScreenInjector component, Bundle savedInstanceState) {
    setContentView(R.layout.activity_promo);
    component.inject(this);

    findViewById(R.id.promo_continue_button).setOnClickListener(view -> {
      Intent intent = new Intent(this, WebActivity.class);
      intent.putExtra("url", new BuildInfo(true).getServerUrl("https://api.example") + "/subscription/change");
      intent.putExtra("title", getString(R.string.promo_title));
      intent.putExtra("type", typeExtra);
      intent.putExtra("force_to_home", true);
      startActivity(intent);
      finish();
    });
    findViewById(R.id.promo_close_button).setOnClickListener(view -> finish());
  }
}
