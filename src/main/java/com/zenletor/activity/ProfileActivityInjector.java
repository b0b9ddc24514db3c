package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.util.HelpCallUtils;

public final class ProfileActivityInjector {
  public static void injectHelpCallUtils(ProfileActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }

  public static void injectPicasso(ProfileActivity instance, u picasso) {
    instance.setPicasso(picasso);
  }
}
