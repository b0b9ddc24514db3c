package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.util.HelpCallUtils;

public final class MovieDetailsActivityInjector {
  public static void injectPicasso(MovieDetailsActivity instance, u picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelpCallUtils(MovieDetailsActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }
}
