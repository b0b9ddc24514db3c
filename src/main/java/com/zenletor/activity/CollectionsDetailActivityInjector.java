package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.util.HelpCallUtils;

public final class CollectionsDetailActivityInjector {
  public static void injectPicasso(CollectionsDetailActivity instance, u picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelpCallUtils(CollectionsDetailActivity instance,
      HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }
}
