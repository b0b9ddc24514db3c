package com.zenletor.activity;

import com.f.a.u;

public final class CastPlayerActivityInjector {
  public static void injectPicasso(CastPlayerActivity instance, u picasso) {
    instance.picasso = picasso;
  }
}
