package com.zenletor.fragment;

import com.zenletor.di.ScreenInjector;
import com.zenletor.util.HelpCallUtils;

public final class CollectionsFragmentInjector {
  public static void injectHelpCallUtils(CollectionsFragment instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }

  public static void injectScreenInjector(CollectionsFragment instance, ScreenInjector screenInjector) {
    instance.setInjector(screenInjector);
  }
}
