/*
 * Writes a HelpCallUtils into the field of any BasePresenterActivity subclass; that activity's
 * onCreate calls methods on the field, so this has to run first.
 */
package com.zenletor.activity;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;
import com.zenletor.util.HelpCallUtils;

public final class HelpActivityInjector<V extends BaseView, P extends ActivityPresenter<V>> {
  public static <V extends BaseView, P extends ActivityPresenter<V>> void injectHelpCallUtils(
      BasePresenterActivity<V, P> instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
