package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.util.HelpCallUtils;

public final class ActorDetailsActivityInjector {
  public static void injectPicasso(ActorDetailsActivity instance, u picasso) {
    instance.picasso = picasso;
  }

  public static void injectHelpCallUtils(ActorDetailsActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
