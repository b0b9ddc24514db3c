/*
 * Base for presenter-driven screens that adds a help menu: it ties the injected HelpCallUtils to
 * this activity and to the inherited helpView, puts a help item in the options menu, and lets back
 * close an open help menu before leaving the screen. HelpCallUtils is bound to the activity in
 * onCreate and released again in onDestroy.
 */
package com.zenletor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.HelpView;

public abstract class BasePresenterActivity<V extends BaseView, P extends ActivityPresenter<V>> extends BaseActivity<V, P> {

  /**
   * Must be set before onCreate runs, because onCreate calls it straight away;
   * HelpActivityInjector writes this field.
   */
  HelpCallUtils helpCallUtils;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    helpCallUtils.setActivity(this);

    helpView.setHelpCallUtils(helpCallUtils);
    helpView.setAnimateFabIcon(false);
    helpView.hideHelpButton(false);
    helpView.setToggleListener(new HelpView.ToggleListener() {

      @Override public void onMenuToggled(boolean opened) {
        hideSoftKeyboard(helpView);

        // The help button is shown only by openHelpMenu, so closing the menu hides it again.
        if (!opened) {
          helpView.hideHelpButton();
        }
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    helpCallUtils.clearActivity();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_help, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_help) {
      openHelpMenu();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    if (helpView.isOpened()) {
      helpView.startHelpMenuCloseAnimation();
    } else {
      super.onBackPressed();
    }
  }

  protected void openHelpMenu() {
    helpView.showHelpButton();
    helpView.startHelpMenuOpenAnimation();
  }
}
