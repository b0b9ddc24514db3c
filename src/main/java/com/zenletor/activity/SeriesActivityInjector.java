package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.util.HelpCallUtils;

public final class SeriesActivityInjector {
  public static void injectPicasso(SeriesActivity instance, u picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectHelpCallUtils(SeriesActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }
}
