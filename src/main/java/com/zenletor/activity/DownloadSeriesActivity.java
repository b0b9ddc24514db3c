/*
 * Hosts a DownloadSeriesFragment for one series under a toolbar with a cast button, while
 * implementing the LoginView callbacks. inject sets the layout, injects, enables the toolbar's
 * home and up navigation, and adds the fragment only on a fresh start. The callbacks set the
 * action bar title, close the screen, toggle the cast button, or connect that button to the Cast
 * framework.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.zenletor.core.contract.LoginContract;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.DownloadSeriesFragment;
import com.zenletor.plus.R;

public final class DownloadSeriesActivity
  extends BaseActivity<LoginContract.LoginView, LoginContract.LoginPresenter>
  implements LoginContract.LoginView {

  private Toolbar toolbar;
  private MediaRouteButton castButton;

  @Override protected void inject(ScreenInjector component, Bundle savedInstanceData) {
    setContentView(R.layout.activity_download_series);

    component.injectDownloadSeries(this);

    toolbar = findViewById(com.zenletor.cast.R.id.toolbar);
    castButton = findViewById(R.id.cast_button);

    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
    }

    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }
    // On recreation the fragment manager restores the earlier fragment, so adding it again would
    // stack a second copy in the container.
    if (savedInstanceData == null) {
      Intent intent = getIntent();
      // A missing intent or missing extra both give -1, which is passed on to newInstance
      // unchanged.
      long seriesId = intent != null ? intent.getLongExtra("seriesId", -1) : -1;

      DownloadSeriesFragment downloadSeriesFragment = DownloadSeriesFragment.Companion.newInstance(seriesId, true);

      getSupportFragmentManager().beginTransaction()
                                 .add(R.id.fragment_container, downloadSeriesFragment)
                                 .commit();
    }
  }

  /**
   * The given string becomes the action bar title; with no action bar nothing is shown.
   */
  @Override public void showError(String title) {
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setTitle(title);
    }
  }

  @Override public void navigateHome() {
    finish();
  }

  @Override protected boolean shouldHandleHomeAsBack() {
    return true;
  }

  @Override public void setBusy(boolean visible) {
    if (visible) {
      castButton.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the cast button's space in the toolbar.
      castButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void navigateBack() {

    // Connects the route button to the Cast framework so tapping it offers cast devices.
    CastButtonFactory.setUpMediaRouteButton(this, castButton);
  }
}
