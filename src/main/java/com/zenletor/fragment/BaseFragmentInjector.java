package com.zenletor.fragment;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;

public final class BaseFragmentInjector<V extends BaseView, P extends FragmentPresenter<V>> {
  public static <V extends BaseView, P extends FragmentPresenter<V>> void injectPresenter(
      BaseFragment<V, P> instance, P handler) {
    instance.setHandler(handler);
  }
}
