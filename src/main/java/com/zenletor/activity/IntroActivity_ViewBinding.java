/*
 * Binds IntroActivity's pager and indicator fields to their views by id, throwing if either view
 * is missing or has the wrong type. unbind clears both fields once and throws if it is called
 * again.
 */
package com.zenletor.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;
import com.zenletor.widget.ViewPagerIndicator;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.intro_view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.intro_view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerIndicator = null;
  }
}
